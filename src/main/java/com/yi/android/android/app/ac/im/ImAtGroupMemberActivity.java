/*
 * Shows the members of the group given by the "gId" extra, leaving out the current user, so one
 * can be picked for an @ mention. The activity is its own WebLisener: initData starts the member
 * request, and data fills the adapter. Tapping a row returns that member to the caller as the "m"
 * extra with RESULT_OK and closes the screen.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.GroupMemberListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImAtGroupMemberActivity extends BaseActivity implements WebLisener {

    /**
     * The list is looked up with findViewById in initView, without annotation binding.
     */
    ListView groupList;
    GroupMemberListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_at_list;
    }

    @Override
    protected void initView() {
        groupList = (ListView) findViewById(R.id.groupList);
        adapter = new GroupMemberListAdapter(this);
        groupList.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        String gId = getIntent().getStringExtra("gId");
        // Passes this activity as the listener, so the reply lands in data below. The click
        // handler is set afterwards on the same adapter and works whether or not the reply has
        // arrived.
        GroupChatPresenter.getInstance().members(this, gId);
        adapter.setItemClick(new GroupMemberListAdapter.OnItemClick() {
            @Override
            public void onItemCLick(int pos) {
                Intent data = new Intent();
                // The row's item goes into the result as the "m" extra, and the screen closes
                // right after.
                data.putExtra("m", adapter.getItem(pos));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public String obtainTitle() {
        return "选择At成员页面";
    }

    @Override
    public void start(String msg) {

    }

    @Override
    public void data(Serializable msg, String code) {
        // The reply is cast straight to ChatGroupDetailModel. Members whose id equals the
        // logged-in user's id are skipped, so users cannot @ themselves.
        ChatGroupDetailModel model = (ChatGroupDetailModel) msg;
        List<ImUserModel> array = new ArrayList<>();
        for (ImUserModel m : model.getMems()) {
            if (m.getUserId().equals(UserLoalManager.getInstance().getUserID()))
                continue;
            array.add(m);
        }
        adapter.setRes(array);
    }

    /**
     * On failure nothing is shown and the list keeps whatever rows it already had.
     */
    @Override
    public void fail(String msg, Exception code) {

    }
}
