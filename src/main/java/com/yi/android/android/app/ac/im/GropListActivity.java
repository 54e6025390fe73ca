/*
 * Lists the user's chat groups and either returns the chosen group or opens a chat with it.
 * initData asks GroupChatPresenter for the list with this activity as the WebLisener, and the data
 * callback hands the result to the adapter. With the forward extra set, a tap returns the group id
 * to the caller; otherwise a conversation is created, saved locally and opened in ChatActivity.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ImConvr;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.GroupListAdapter;
import com.yi.android.event.MainEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.List;

public class GropListActivity extends BaseActivity implements WebLisener {

    ListView groupList;
    GroupListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_list;
    }

    @Override
    public String obtainTitle() {
        return "讨论组列表";
    }

    @Override
    protected void initView() {
        groupList = findViewById(R.id.groupList);
        adapter = new GroupListAdapter(this);
        groupList.setAdapter(adapter);
        // Read before the click listener is set. The field's false initializer runs at
        // construction, before initView, so this value is the one the listener sees.
        forward = getIntent().getBooleanExtra("forward", false);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (forward) {
                    Intent intent = new Intent();
                    // In forward mode the caller gets the group id under the id extra with
                    // RESULT_OK, and no chat is opened.
                    intent.putExtra("id", adapter.getItem(position).getGpId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ConversationPresenter.getInstance().createConversation(adapter.getItem(position).getGpId(), new WebLisener() {
                        @Override
                        public void start(String tag) {

                        }

                        @Override
                        public void data(Serializable data, String des) {
                            ImConvr convr = (ImConvr) data;
                            ConversationPresenter.getInstance().saveConver(convr);
                            // The chat is opened by the new conversation's id, not the group id,
                            // and a MainEvent is posted to EventManager after this screen
                            // finishes.
                            Intent intent = new Intent(GropListActivity.this, ChatActivity.class);
                            intent.putExtra("identify", convr.getId());
                            startActivity(intent);
                            finish();
                            EventManager.getInstance().post(new MainEvent());
                        }

                        @Override
                        public void fail(String errorType, Exception msg) {

                        }
                    });
                }
            }
        });
        findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the member-adding screen with an empty string argument.
                IntentTool.startGroupAddMember(GropListActivity.this, "");
            }
        });

    }

    boolean forward = false;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        GroupChatPresenter.getInstance().list(this);
    }

    @Override
    public void start(String url) {

    }

    @Override
    public void data(Serializable data, String url) {
        // The result is handed to the adapter as a raw, unchecked List; the click handler later
        // expects each item to provide getGpId.
        List list = (List) data;
        adapter.setRes(list);
    }

    @Override
    public void fail(String msg, Exception excepton) {

    }
}
