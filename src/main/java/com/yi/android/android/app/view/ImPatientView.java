/*
 * Lists patient contacts in two parts: an ExpandableListView of named groups and a plain ListView
 * of patients with no group. setReslut splits a friend list by group id, sets each friend's head
 * letter from the remark or the nickname, and sorts each part. It then feeds the groups to
 * MyExpandableListViewAdapter and the ungrouped patients to ImPatientAdapter. refresh, setType and
 * getSelects go to both adapters, which initView creates while the view is being built.
 * Construction also posts a BaseImEvent on the default EventBus.
 */
package com.yi.android.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.MyExpandableListViewAdapter;
import com.yi.android.android.app.adapter.im.ImPatientAdapter;
import com.yi.android.model.ImGroupModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImPatientView extends LinearLayout {
    @Bind(R.id.lv)
    ExpandableListView              listView;
    @Bind(R.id.weifenzu)
    ListView              weifenzu;
    /**
     * Holds the last value passed to setType.
     */
    String type;

    /**
     * Both adapters get the model, so grouped and ungrouped rows are updated together.
     */
    public void refresh(ImUserModel imUserModel){
        adapter.refresh(imUserModel);
        adapter1.refresh(imUserModel);
    }


    MyExpandableListViewAdapter adapter;
    ImPatientAdapter            adapter1;
    /**
     * Kept because setReslut needs the Activity for adapter.setList.
     */
    Activity                    context;

    public ImPatientView(Context context) {
        super(context);
        initView((Activity) context);
    }

    public ImPatientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    public ImPatientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView((Activity) context);
    }

    private void initView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_im_patient_conversation, this);
        // Must run before the adapters are attached, since listView and weifenzu are null until
        // bound.
        ButterKnife.bind(this, view);
        this.context = context;
        adapter = new MyExpandableListViewAdapter();
        adapter1 = new ImPatientAdapter(context);
        listView.setAdapter(adapter);
        weifenzu.setAdapter(adapter1);

        //分组管理
        view.findViewById(R.id.groupManagerLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).writeCach("通讯录-管理分组");
                IntentTool.pationGroupManage(context);
            }
        });
        //搜索
        View searchView = view.findViewById(R.id.searchView);
        searchView.findViewById(R.id.searchTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the grouped adapter's type is "group", the patient-group search opens.
                // Otherwise the general patient search opens and the action is written to the
                // cache.
                if (!StringTools.isNullOrEmpty(adapter.getType()) && adapter.getType().equals("group")) {
                    IntentTool.searchPationReslut(context, "patient");
                } else {
                    IntentTool.searchReslut(context, "patient");
                    ((BaseActivity) context).writeCach("通讯录- 病人-搜索");
                }
            }
        });

        // Posted at the end of setup with the tag "AA", after both adapters exist.
        EventBus.getDefault().post(new BaseImEvent("AA"));
    }

    public List<ImUserFriendModel> getSelects() {
        // the grouped patients checked, then the ungrouped ones
        List<ImUserFriendModel> selects = adapter.getSelects();
        // addAll appends to the very list that adapter.getSelects returned.
        selects.addAll(adapter1.getSelects());
        return selects;
    }
    public void setType(String type) {
        this.type = type;
        // The field is assigned before the check, so a null type is stored and then throws at
        // equals. "relay" hides the search and group-management rows.
        if (type.equals("relay")) {
            findViewById(R.id.searchView).setVisibility(View.GONE);
            findViewById(R.id.groupManagerLayout).setVisibility(View.GONE);
        }
        adapter.setType(type);
        // the ungrouped patients are picked the same way
        adapter1.setType(type);
    }
    /**
     * 排序分组
     *
     * @param groudIds
     * @param friendModels
     */
    public void setReslut(List<String> groudIds, List<ImUserFriendModel> friendModels) {
        // The empty catch means an exception, for example from a null list or a missing profile,
        // skips both adapter updates, although friend models may already have been changed.
        try {
            List<ImGroupModel> imGroupModels = new ArrayList<ImGroupModel>();
            // Removes the first "未分组" from the caller's own list so it is not built as a named
            // group; those friends are collected separately below.
            if (groudIds.contains("未分组")) {
                groudIds.remove("未分组");
            }
            List<ImUserFriendModel> finalList = new ArrayList<ImUserFriendModel>();//没有分组的model
            // Each group id scans the whole friend list. Example: groups [G1, G2] and friends
            // a(G1), b(blank), c(G2) give G1 → [a], G2 → [c], and b becomes "未分组" and lands in
            // finalList.
            for (String groudId : groudIds) {
                ImGroupModel imGroupModel = new ImGroupModel();
                imGroupModel.setGroup(groudId);
                List<ImUserFriendModel> imUserFriendModels = new ArrayList<ImUserFriendModel>();
                for (ImUserFriendModel imUserFriendModel : friendModels) {
                    // This writes "未分组" back into the caller's models for blank groups. It runs
                    // inside the group loop, once per group id, and again before the ungrouped pass.
                    if (StringTools.isNullOrEmpty(imUserFriendModel.getFsGroup())) {
                        imUserFriendModel.setFsGroup("未分组");
                    }
                    if (imUserFriendModel != null && imUserFriendModel.getFsGroup().equals(groudId)) {
                        imUserFriendModels.add(imUserFriendModel);
                        // The head letter comes from the remark when one is set, otherwise from
                        // the profile nickname.
                        if (StringTools.isNullOrEmpty(imUserFriendModel.getFsRemark())) {
                            imUserFriendModel.headLetter = StringTools.getHeadChar(imUserFriendModel.getProfiles().getNick());
                        } else {
                            imUserFriendModel.headLetter = StringTools.getHeadChar(imUserFriendModel.getFsRemark());
                        }
                    }
                }
                // Each group's members are ordered by ImUserFriendModel's natural ordering.
                Collections.sort(imUserFriendModels);
                imGroupModel.setList(imUserFriendModels);
                imGroupModels.add(imGroupModel);
            }
            // This pass still runs when there are no group ids, so blank groups are rewritten to
            // "未分组" and collected even then.
            for (ImUserFriendModel imUserFriendModel : friendModels) {
                if (imUserFriendModel != null && StringTools.isNullOrEmpty(imUserFriendModel.getFsGroup())) {
                    imUserFriendModel.setFsGroup("未分组");
                }
                if (imUserFriendModel != null && imUserFriendModel.getFsGroup().equals("未分组")) {
                    if (StringTools.isNullOrEmpty(imUserFriendModel.getFsRemark())) {
                        imUserFriendModel.headLetter = StringTools.getHeadChar(imUserFriendModel.getProfiles().getNick());
                    } else {
                        imUserFriendModel.headLetter = StringTools.getHeadChar(imUserFriendModel.getFsRemark());
                    }
                    finalList.add(imUserFriendModel);
                }
            }
            Collections.sort(finalList);
            // The grouped adapter gets the Activity together with the groups, while the ungrouped
            // adapter gets only the sorted list.
            adapter.setList(context, imGroupModels);
            adapter1.setRes(finalList);
        } catch (Exception e) {
        }

    }
}
