/*
 * Shows patient contacts in an ExpandableListView grouped by friend-group name. initView binds the
 * list and installs the adapter. It also wires the group-management and search rows, then posts a
 * BaseImEvent on the default EventBus. setReslut builds one ImGroupModel per given group name,
 * holding the friends whose group equals that name, and passes them to the adapter. setSelect and
 * setReslut use the adapter, so initView must run first.
 */
package com.yi.android.android.app.fragment.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.adapter.MyExpandableListViewAdapter;
import com.yi.android.model.ImGroupModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImPatientFragment extends BaseFragment {
    @Bind(R.id.lv)
    ExpandableListView listView;
    MyExpandableListViewAdapter adapter;

    /**
     * 创建Fragment
     */
    public static ImPatientFragment newInstance() {
        Bundle sBundle = new Bundle();
        ImPatientFragment fragment = new ImPatientFragment();
        fragment.setArguments(sBundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_patient_conversation;
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);
        adapter = new MyExpandableListViewAdapter();
        listView.setAdapter(adapter);
        View groupManagerLayout = v.findViewById(R.id.groupManagerLayout);
        groupManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).writeCach("通讯录-管理分组");
                IntentTool.pationGroupManage(getActivity());
            }
        });
        View searchLayout = v.findViewById(R.id.searchView);
        View searchTv = searchLayout.findViewById(R.id.searchTv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.searchReslut(getActivity(), "patient");
                ((BaseActivity) getActivity()).writeCach("通讯录- 病人-搜索");
            }
        });
        // The event is posted last, after the adapter is attached to the list.
        EventBus.getDefault().post(new BaseImEvent("AA"));
    }

    @Override
    protected void initEvent() {

    }

    public void setSelect(boolean isSelect) {
        // This needs initView to have created the adapter.
        adapter.setSelect(isSelect);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound listView field is nulled after destruction.
        ButterKnife.unbind(this);
    }

    public void setReslut(List<String> gps, List<ImUserFriendModel> res1) {
        Logger.e("病人setReslut");
        try {
            List<ImGroupModel> groups = new ArrayList<>();
            // Groups keep the order of gps, and each group's friends keep the order of res1.
            // Example: gps ["A","B"] with friends x(A), y(B), z(C) gives A:[x] and B:[y]; z
            // appears in no group.
            for (String str : gps) {
                ImGroupModel imGroupModel = new ImGroupModel();
                imGroupModel.setGroup(str);
                List<ImUserFriendModel> gRes = new ArrayList<>();
                for (ImUserFriendModel u : res1) {
                    // null entries are skipped. A friend whose getFsGroup() is null would throw on
                    // equals; the catch logs it and the adapter keeps its previous list.
                    if (u == null)
                        continue;
                    if (u.getFsGroup().equals(str)) {
                        gRes.add(u);
                    }
                }
                imGroupModel.setList(gRes);
                groups.add(imGroupModel);
            }

            // The adapter receives the current activity along with the grouped list.
            adapter.setList(getActivity(), groups);
        } catch (Exception e) {
            Logger.e("病人" + e.getLocalizedMessage());
        }

    }
}
