/*
 * Lists the user's group chats. When the tab becomes visible after initView, or when fresh() is
 * called, the fragment asks GroupChatPresenter for the list and passes itself as the WebLisener.
 * data() then switches between the empty layout and the list and fills the adapter. Tapping a
 * group creates a conversation for its group id, saves it, and opens ChatActivity with that
 * conversation's id under "identify".
 */
package com.yi.android.android.app.fragment.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ImConvr;

import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.adapter.im.GroupListAdapter;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.List;

public class ImGroupListNewFragment extends BaseFragment implements WebLisener {

    ListView groupList;
    View emptyLayout;
    GroupListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_list;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(View view) {
        // The title bar in the shared layout is hidden.
        view.findViewById(R.id.layoutTitle).setVisibility(View.GONE);

        groupList = (ListView) view.findViewById(R.id.groupList);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        adapter = new GroupListAdapter(getActivity());
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // start and fail are empty, so a failed conversation creation gives no feedback
                // and opens nothing.
                ConversationPresenter.getInstance().createConversation(adapter.getItem(i).getGpId(), new WebLisener() {
                    @Override
                    public void start(String method) {

                    }

                    @Override
                    public void fail(String method, Exception e) {

                    }

                    @Override
                    public void data(Serializable result, String method) {
                        ImConvr con = (ImConvr) result;
                        ConversationPresenter.getInstance().saveConver(con);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // ChatActivity receives the saved conversation's id, not the group id used
                        // to create it.
                        intent.putExtra("identify", con.getId());
                        getActivity().startActivity(intent);

                    }
                });
            }
        });
        view.findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-member screen is opened with an empty string argument.
                IntentTool.startGroupAddMember(getActivity(), "");

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check skips loading when the hint comes before initView. Without it, data()
        // would run against null views.
        if (isVisibleToUser && adapter != null) {
            GroupChatPresenter.getInstance().list(this);
        }
    }

    @Override
    public void start(String method) {

    }

    @Override
    public void fail(String method, Exception e) {
    }

    @Override
    public void data(Serializable o, String taskName) {
        // The result is cast to a raw List. For null or empty, the empty layout is shown; the list
        // is passed to the adapter in both cases.
        List groups = (List) o;
        if (ListUtil.isNullOrEmpty(groups)) {
            emptyLayout.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
        }
        adapter.setRes(groups);
    }

    public void fresh() {
        // Unlike setUserVisibleHint, this reloads without checking visibility or whether the
        // adapter exists.
        GroupChatPresenter.getInstance().list(this);
    }
}
