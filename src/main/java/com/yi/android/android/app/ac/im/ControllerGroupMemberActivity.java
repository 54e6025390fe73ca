/*
 * Lets the user pick one member of a group and returns that member to the calling screen. initData
 * reads the group id from the "gId" extra and asks GroupChatPresenter for the group's members,
 * passing this activity as the WebLisener. The member list arrives in data() and fills the
 * adapter. Tapping a row puts that member into the result intent under "m", sets RESULT_OK and
 * closes the screen. The letter, select, click, start and fail callbacks do nothing here.
 */
package com.yi.android.android.app.ac.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.GroupChatPresenter;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.GroupMemberListAdapter;
import com.yi.android.android.app.adapter.im.LetterSelectContactAdapter;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.model.LetterFsModel;

import java.io.Serializable;
import java.util.List;

public class ControllerGroupMemberActivity extends BaseActivity implements View.OnClickListener, SideBar.OnChooseLetterChangedListener, LetterSelectContactAdapter.OnFriendSelect, WebLisener {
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
        GroupChatPresenter.getInstance().members(this, gId);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("m", adapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onChooseLetter(String s) {

    }

    @Override
    public void onNoChooseLetter() {

    }

    @Override
    public String obtainTitle() {
        return "选择At成员页面";
    }

    @Override
    public void select(boolean status, LetterFsModel account) {

    }

    @Override
    public void start(String action) {

    }

    /**
     * The reply is cast to a raw List and passed whole to the adapter through setRes. Because
     * fail() is empty, a failed request leaves the list unchanged.
     */
    @Override
    public void data(Serializable serializable, String action) {
        List res = (List) serializable;
        adapter.setRes(res);
    }

    @Override
    public void fail(String msg, Exception e) {

    }
}
