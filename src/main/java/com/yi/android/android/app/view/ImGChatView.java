/*
 * Lists group chats from GroupChatPresenter and opens a chat when a row is tapped. The view
 * registers itself as the WebLisener for the group load: data() switches between the list and an
 * empty layout and passes the rows to a GroupListAdapter. Construction starts the first load, and
 * fresh() starts it again. Tapping a row asks ConversationPresenter for a conversation with that
 * group's id, saves it and starts ChatActivity with the conversation's id.
 */
package com.yi.android.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ImConvr;

import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.adapter.im.GroupListAdapter;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.List;

public class ImGChatView extends LinearLayout implements WebLisener {
    ListView groupList;
    GroupListAdapter adapter;
    View emptyLayout;

    public ImGChatView(Context context) {
        super(context);
        initView((Activity) context);
    }

    public ImGChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    private void initView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_chat_group_list, this);
        ButterKnife.bind(this, view);
        // The inflated layout's own title row is hidden inside this view.
        view.findViewById(R.id.layoutTitle).setVisibility(View.GONE);
        // There are no @Bind fields, so the list and the empty layout are looked up by id here
        // instead.
        groupList = (ListView) view.findViewById(R.id.groupList);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        adapter = new GroupListAdapter(context);
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The tapped position selects the adapter item whose group id is used to create
                // the conversation.
                ConversationPresenter.getInstance().createConversation(adapter.getItem(i).getGpId(), new WebLisener() {
                    @Override
                    public void start(String identify) {
                    }

                    @Override
                    public void data(Serializable res, String identify) {
                        // The result must be an ImConvr; any other type throws ClassCastException.
                        // ChatActivity receives the conversation id under the "identify" extra.
                        ImConvr conversation = (ImConvr) res;
                        ConversationPresenter.getInstance().saveConver((ImConvr) res);
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("identify", conversation.getId());
                        context.startActivity(intent);
                    }

                    // A failure to create the conversation does nothing, so the tap has no visible
                    // effect.
                    @Override
                    public void fail(String identify, Exception e) {

                    }
                });
            }
        });
        view.findViewById(R.id.moreLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.startGroupAddMember(context, "");
            }
        });

        // The result arrives asynchronously through this view's data(), start() and fail().
        GroupChatPresenter.getInstance().list(this);
    }

    @Override
    public void start(String identify) {

    }

    @Override
    public void data(Serializable res, String identify) {
        // A null or empty result shows emptyLayout and hides the list. The list is still passed to
        // the adapter in both cases.
        List imGroups = (List) res;
        if (ListUtil.isNullOrEmpty(imGroups)) {
            emptyLayout.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
        }
        adapter.setRes(imGroups);
    }

    /**
     * Reloads through the same listener path as construction, so data() updates the visibility and
     * the rows again.
     */
    public void fresh() {
        GroupChatPresenter.getInstance().list(this);
    }

    @Override
    public void fail(String identify, Exception e) {

    }
}
