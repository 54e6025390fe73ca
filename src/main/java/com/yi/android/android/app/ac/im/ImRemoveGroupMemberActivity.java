/*
 * Shows the members of a chat group, leaving out the owner, as a checkable list, and asks the
 * server to remove the checked ones. Both steps get the group from the ChatGroupDetailModel passed
 * in the "m" intent extra. initData requests the member list with this activity as the listener.
 * The data callback then filters the owner out and fills the adapter. The title-bar button
 * collects the checked user ids and sends one removeMembers request with them. On success it shows
 * a toast and closes the screen.
 */
package com.yi.android.android.app.ac.im;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.GroupMemberListAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImRemoveGroupMemberActivity extends BaseActivity implements WebLisener {


    ListView groupList;
    CommonTitleView commonTitleView;
    GroupMemberListAdapter adapter;

    /**
     * Holds the user ids picked on the last click; it is rebuilt from the adapter on every click,
     * so ids from an earlier attempt are not carried over.
     */
    List<String> strings=new ArrayList<>();

    @Override
    protected void initView() {
        groupList = (ListView) findViewById(R.id.groupList);
        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitle);


        adapter=new GroupMemberListAdapter(this);
        // Check mode lets rows be toggled, and the click handler reads each row's check flag back
        // from the adapter items.
        adapter.setMCheck(true);


        groupList.setAdapter(adapter);

        commonTitleView.setTitleText("删除聊天成员");
        findViewById(R.id.txt_more).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                strings=new ArrayList<>();
                for(ImUserModel me:adapter.getItems()){
                    if(me.check){
                        strings.add(me.getUserId());
                    }
                }

                // With no row checked, no request is sent and the screen stays open.
                if(ListUtil.isNullOrEmpty(strings)){
                    return;
                }

                // The group id is read from the "m" extra again rather than stored; only the
                // success callback does anything.
                GroupChatPresenter.getInstance().removeMembers(new WebLisener() {
                    @Override
                    public void start(String action) {

                    }

                    @Override
                    public void data(Serializable serializable, String action) {
                        Toast.makeText(ImRemoveGroupMemberActivity.this,"删除成功",Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void fail(String code, Exception e) {

                    }
                },((ChatGroupDetailModel)getIntent().getSerializableExtra("m")).getGp().getGpId(),strings);

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // A missing "m" extra makes the cast yield null, and getGp() then throws a
        // NullPointerException.
        String id=    ((ChatGroupDetailModel) getIntent().getSerializableExtra("m")).getGp().getGpId();

        GroupChatPresenter.getInstance().members(this,id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_at_list;
    }

    @Override
    public String obtainTitle() {
        return "组里面减员";
    }

    @Override
    public void start(String action) {

    }

    @Override
    public void data(Serializable serializable, String action) {
        // The members() request answers with the whole group detail, including the owner id used
        // below.
        ChatGroupDetailModel model= (ChatGroupDetailModel) serializable;

        List<ImUserModel> imUserModels=new ArrayList<>();


        // Members whose id equals the group's ownerId are skipped. For example, members A, B and C
        // with owner B give rows A and C, so the owner can never be checked for removal.
        for(ImUserModel m:model.getMems()){
            if(!m.getUserId().equals(model.getGp().getOwnerId())) {
                imUserModels.add(m);
            }
        }
        // Replaces the adapter's rows with the filtered list.
        adapter.setRes(imUserModels);

    }

    @Override
    public void fail(String code, Exception e) {

    }
}
