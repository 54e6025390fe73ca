/*
 * Lets the user pick a chat target and hands back the id of a conversation with it. The list shows
 * cached users from the local conversation list. The pLayout, dLayout and groupLayout entries open
 * ImPationActivity, ImDoctorActivity and GropListActivity for a result. On a row tap or a returned
 * pick, ConversationPresenter creates the conversation and saves it locally. Its id is then
 * returned as the id extra with RESULT_OK and the activity finishes. The file extra hides pLayout
 * and groupLayout and limits the list to users with the doctor role.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.GropListActivity;
import com.yi.android.android.app.adapter.im.SelectContactAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectExpert1Activity extends BaseActivity {
    @Bind(R.id.lv)
    ListView lv;
    CommonTitleView view;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        view = (CommonTitleView) findViewById(R.id.commonTitle);
        // The title extra replaces the title bar text only when it is present and non-empty;
        // otherwise the bar keeps its existing title.
        if (!StringTools.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            view.setTitleText(getIntent().getStringExtra("title"));
        }
        adapter = new SelectContactAdapter(this);
        lv.setAdapter(adapter);
        // Read before the list is built, because it filters the rows below and hides two of the
        // entry layouts further down.
        file = getIntent().getBooleanExtra("file", false);
        /**
         * 获取会话列表
         */
        List<ImConvr> convrs = ConversationPresenter.getInstance().getLocalConverList("", 100);
        List<ImUserFriendModel> list = new ArrayList<>();
        // Each conversation adds at most one user. The target id is getToUserId, or getToId when
        // that is empty. Conversations whose user is not in DbUserDao are skipped, not fetched.
        for (ImConvr mod : convrs) {
            String userId = mod.getToUserId();
            if (StringTools.isNullOrEmpty(userId))
                userId=mod.getToId();
            ImUserFriendModel user = DbUserDao.getInstance().getUser(userId);
            if (user == null)
                continue;
            // With file set, only users whose ext_role is exactly doctor are kept. For example,
            // conversations with a doctor, a patient and an uncached user give one row with file
            // set and two without it.
            if (file) {
                if (user.getProfiles().getExt_role().equals("doctor"))
                    list.add(user);
            } else {
                list.add(user);
            }
        }
        adapter.setRes(list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap creates a one-to-one conversation with the tapped user. The screen returns
                // only after the presenter answers with data; on failure it simply stays open. The
                // leading 1 is the same value passed for request code 1000 in onActivityResult,
                // while groups use a separate overload without it.
                ConversationPresenter.getInstance().createConversation(1, adapter.getItem(i).getUserId(), new WebLisener() {
                    @Override
                    public void start(String type) {

                    }

                    @Override
                    public void data(Serializable data, String type) {
                        ImConvr mod = (ImConvr) data;
                        // The conversation is saved locally first; the caller then gets only its
                        // id, under the key id.
                        ConversationPresenter.getInstance().saveConver(mod);
                        Intent intent = new Intent();
                        intent.putExtra("id", mod.getId());
                        Logger.e("CmdMsgSend " + mod.getId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail(String res, Exception ex) {

                    }
                });
            }
        });
        findViewById(R.id.searchView).findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.searchReslutWithBack(SelectExpert1Activity.this, "doctor-reply");
            }
        });

        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImPationActivity and ImDoctorActivity share request code 1000 because both
                // return a user under extra m and are handled the same way.
                Intent intent = new Intent(SelectExpert1Activity.this, ImPationActivity.class);
                SelectExpert1Activity.this.startActivityForResult(intent, 1000);
            }
        });
        // With file set, only dLayout stays visible, matching the doctor-only list.
        pLayout.setVisibility(file ? View.GONE : View.VISIBLE);
        groupLayout.setVisibility(file ? View.GONE : View.VISIBLE);
        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectExpert1Activity.this, ImDoctorActivity.class);
                SelectExpert1Activity.this.startActivityForResult(intent, 1000);
            }
        });
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forward=true is passed to the group list, whose result comes back under code
                // 1001 with the group id in extra id.
                Intent intent = new Intent(SelectExpert1Activity.this, GropListActivity.class);
                intent.putExtra("forward", true);
                SelectExpert1Activity.this.startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, and this screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // For code 1000, the picked user arrives as a serialized ImUserModel under m and
                // gets the same one-to-one conversation as a list tap.
                ImUserModel user = (ImUserModel) data.getSerializableExtra("m");
                /**
                 * 创建会话
                 */
                ConversationPresenter.getInstance().createConversation(1, user.getUserId(),
                        new WebLisener() {
                            @Override
                            public void start(String type) {

                            }

                            @Override
                            public void data(Serializable data, String type) {
                                ImConvr mod = (ImConvr) data;
                                ConversationPresenter.getInstance().saveConver(mod);
                                Intent intent = new Intent();
                                intent.putExtra("id", mod.getId());
                                Logger.e("CmdMsgSend " + mod.getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void fail(String res, Exception ex) {

                            }
                        });
            }
            // For code 1001, the group id from extra id goes to the group overload of
            // createConversation, and the result is returned the same way.
            if (requestCode == 1001) {
                /**
                 * 建立群聊
                 */
                ConversationPresenter.getInstance().
                        createConversation(data.getStringExtra("id"), new WebLisener() {
                            @Override
                            public void start(String type) {

                            }

                            @Override
                            public void data(Serializable data, String type) {
                                ImConvr mod = (ImConvr) data;
                                ConversationPresenter.getInstance().saveConver(mod);
                                Intent intent = new Intent();
                                intent.putExtra("id", mod.getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void fail(String res, Exception ex) {
                            }
                        });
            }
        }
    }

    /**
     * Declared after the methods but filled by ButterKnife.bind at the start of initView, before
     * any use.
     */
    @Bind(R.id.pLayout)
    View pLayout;
    @Bind(R.id.dLayout)
    View dLayout;
    @Bind(R.id.groupLayout)
    View groupLayout;
    /**
     * Created in initView before the list is filled; the row click handler reads it to turn a
     * position into a user.
     */
    SelectContactAdapter adapter;
    /**
     * Holds the file intent extra and is read only while initView builds the screen.
     */
    boolean file;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseImEvent event) {
        if (event == null)
            return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallExpertTab);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_expert1;
    }
}
