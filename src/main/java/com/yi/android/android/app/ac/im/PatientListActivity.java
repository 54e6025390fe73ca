/*
 * Shows the user's patient contacts, sorted by patient group, in an expandable list. Loading is a
 * two-step chain. onResume or an ImFriendFreshEvent requests the friend list, and its fsList reply
 * is filtered to patients and kept in res. Only then is the group list requested. The groupList
 * reply sorts res into one bucket per group name and passes the buckets to the adapter. The
 * activity stays registered on the default EventBus from initData until onDestroy.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.ExpandableListView;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.GroupListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.MyExpandableListViewAdapter;
import com.yi.android.event.ImFriendFreshEvent;
import com.yi.android.model.ImGroupModel;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientListActivity extends BaseActivity implements WebLisener {
    ExpandableListView expandableListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_my;
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.patientMy);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty id list is passed with the friend-list request; the reply is handled under the
        // fsList tag in data.
        FriendShipPresenter.getInstance().friendList(new ArrayList<String>(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        adapter = new MyExpandableListViewAdapter();
        expandableListView.setAdapter(adapter);
        findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.pationGroupManage(PatientListActivity.this);
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    MyExpandableListViewAdapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ImFriendFreshEvent imMessageEvent) {
        if (imMessageEvent == null) {
            return;
        }
        // Reloads through the same chain as onResume, running on the main thread as the
        // subscription declares.
        FriendShipPresenter.getInstance().friendList(new ArrayList<String>(), this);
    }

    /**
     * Holds the patients from the latest friend-list reply. The groupList branch reads it, and it
     * is filled first because gList is requested only after res is built.
     */
    List<ImUserFriendModel> res;

    @Override
    public void start(String what) {
    }

    @Override
    public void data(Serializable serializable, String tag) {
        if (tag.equals(RequestKey.fsList)) {
            res = new ArrayList<>();
            for (ImUserFriendModel model : (List<ImUserFriendModel>) serializable) {
                // Only friends whose profile ext_role equals "patient" are kept; friends with any
                // other role never reach the grouped list.
                if (model.getProfiles().getExt_role().equals("patient")) {
                    res.add(model);
                }
            }

            GroupPresenter.getInstance().gList(this);
        }

        if (tag.equals(RequestKey.groupList)) {
            List<String> names = ((GroupListModel) serializable).getNames();
            // The added empty name makes a last bucket for friends whose fsGroup is empty; for
            // example, names [A, B] become [A, B, ""]. The name is appended to the list the reply
            // returned.
            names.add("");
            List<ImGroupModel> list = new ArrayList<>();
            for (String s : names) {
                ImGroupModel model = new ImGroupModel();
                model.setGroup(s);
                List<ImUserFriendModel> list1 = new ArrayList<>();
                for (ImUserFriendModel imUserFriendModel : res) {
                    // Names are matched exactly, so a friend whose fsGroup matches no name,
                    // including the added empty one, appears in no bucket.
                    if (imUserFriendModel.getFsGroup().equals(s)) {
                        list1.add(imUserFriendModel);
                    }
                }
                model.setList(list1);
                list.add(model);
            }
            // The adapter gets one ImGroupModel per name, including groups that have no patients.
            adapter.setList(this, list);
        }
    }

    @Override
    public void fail(String tag, Exception e) {

    }

}
