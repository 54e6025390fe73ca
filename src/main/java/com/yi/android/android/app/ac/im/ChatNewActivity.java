/*
 * Shows a chat screen for the conversation whose id arrives in the "identify" extra, for both
 * single and group chats. initData loads the stored conversation, requests group members when its
 * type is 2, attaches the message adapter and requests a page of messages; every asynchronous
 * reply then comes back through data() keyed by RequestKey. onResume rebuilds the title: when no
 * local record exists it requests conversation details first, and initTitleData then sets up
 * either the group toolbar or, through initSenderInfor, one of three single-chat toolbars based on
 * the other user's role. The convr field is shared and reassigned by initTitle, the converGet
 * reply and group-member events. EventManager registration in initData is undone in onDestroy, and
 * the controller's sensor is registered in onStart and released in onStop.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.ChatNewAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.window.ChatTitleMenuWindowManager;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatNewActivity extends BaseActivity implements WebLisener {
    /**
     * Request code passed to IntentTool.groupDetail when the group title's right button opens the
     * group detail screen.
     */
    public static final int GROUP_DETAIL = 605;
    RecyclerView list;
    CommonTitleView chat_title;
    String identify;
    /**
     * Upper bound on messages asked for in the initial getMessageList request.
     */
    int pageSize = 30;
    ImConvr convr;
    private ChatInput input;
    ChatNewAdapter adapter;
    String toUserId;
    //发送端是否是患者
    boolean isPatient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_new;
    }

    @Override
    protected void initView() {
        chat_title = (CommonTitleView) findViewById(R.id.chat_title);
        input = (ChatInput) findViewById(R.id.input_panel);
        list = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; while registered, onDataSynEvent receives MsgEvent
        // posts.
        EventManager.getInstance().register(this);
        ChatNewController.getInstance().init(this);
        identify = getIntent().getStringExtra("identify");
        convr = ConversationPresenter.getInstance().getConverDetailById(identify);
        // convr can be null here, so it is checked first; type 2 marks a group chat, whose toId is
        // used as the group id, and the member list comes back under cmdGpMemList.
        if (convr != null && convr.getConvrType() == 2) {//获取会话成员列表
            //获取群成员
            String gid = convr.getToId();
            GroupChatPresenter.getInstance().members(this, gid);

        }
        adapter = new ChatNewAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // The reply arrives under RequestKey.messageList, where it is converted off the main
        // thread before reaching the adapter.
        ConversationPresenter.getInstance().getMessageList(identify, "", pageSize, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title and right button are rebuilt from whatever the
        // presenter holds at that moment.
        initTitle();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "聊天界面";
    }

    @Override
    public void start(String key) {

    }

    @Override
    public void fail(String reason, Exception e) {

    }


    void initTitle() {

        convr = ConversationPresenter.getInstance().getConverDetailById(identify);
        // An empty id means there is no local record: details are requested and initTitleData runs
        // later from the converGet branch of data() instead of now.
        if (StringTools.isNullOrEmpty(convr.getId())) {
            // convr不存在请求ConverDetail接口
            ConversationPresenter.getInstance().converDetail(identify, this);

        } else {
            initTitleData();
        }
    }

    void initTitleData() {

        // For groups the title text is not set here; it is written with the member count once
        // cmdGpMemList or a type 1 MsgEvent arrives.
        if ((convr.getConvrType() == 2)) {
            //群组聊天
            input.setGroup();
            chat_title.setRightImg(R.drawable.im_more_icon);
            chat_title.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    IntentTool.groupDetail(ChatNewActivity.this, convr.getToId(), GROUP_DETAIL);
                }
            });
        } else {
            chat_title.setTitleText(convr.getTitle());
            initSenderInfor();
        }
    }


    //初始化发送端信息，表现为标题栏按钮的变化
    void initSenderInfor() {
        // This local list of ids from the "im2CsIds" preference shadows the RecyclerView field, so
        // the contains check further down tests ids, not views.
        List<String> list = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);
        toUserId = convr.getToUserId();
        if (StringTools.isNullOrEmpty(toUserId)) {//兼容老数据处理
            toUserId = convr.getToId();
        }
        // Without any user id the title button and input panel are left as they are.
        if (StringTools.isNullOrEmpty(toUserId))
            return;
        ImUserModel user = DbUserDao.getInstance().getUser(toUserId);
        // When the user is not cached, the profile is requested with these fields; the
        // userProfileGet branch of data() stores the reply and calls this method again, which then
        // takes the else path.
        if (user == null) {
            List<String> filed = new ArrayList<>();
            filed.add("nick");
            filed.add("faceUrl");
            filed.add("tel");
            filed.add("ext_role");
            filed.add("ext_hospName");
            filed.add("ext_hospDeptName");
            filed.add("ext_hospTitle");
            FriendPresenter.getInstance().userProfileGet(filed, toUserId, this);
        } else {
            // Only an exact "patient" role makes isPatient true; any other role is treated as a
            // doctor below.
            isPatient = user.getProfiles().getExt_role().equals("patient");
            //拼写联系人昵称
            if (StringTools.isNullOrEmpty(convr.getFsRemark())) {
                chat_title.setTitleText(convr.getTitle());

            } else {
                chat_title.setTitleText(convr.getFsRemark() + "(" + convr.getTitle() + ")");
            }

            if (isPatient) {//联系人是患者，快速建档

                chat_title.setRightImg(R.drawable.iv_lauch_pationt);
                chat_title.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(ChatNewActivity.this, ProfileActivity.class);
                        intent.putExtra("identify", toUserId);
                        startActivity(intent);
                    }
                });


            } else {
                // Ids listed in the preference get the same profile button as patients, while
                // still getting the doctor input panel below.
                if (list.contains(toUserId)) {//联系人是医生,且是客户服务中心

                    chat_title.setRightImg(R.drawable.iv_lauch_pationt);
                    chat_title.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(ChatNewActivity.this, ProfileActivity.class);

                            intent.putExtra("identify", toUserId);
                            startActivity(intent);
                        }
                    });
                } else {//联系人是医生
                    chat_title.setRightImg(R.drawable.im_more_icon);
                    // The menu manager comes from getInstance, and its parent activity, group flag
                    // and listener are set on each call, replacing earlier values.
                    ChatTitleMenuWindowManager.getInstance().setParentAc(this);
                    ChatTitleMenuWindowManager.getInstance().setGroup(false);
                    chat_title.setOnRightClickListener(new CommonTitleView.OnRightClickListener1() {
                        @Override
                        public void onRightClick(View v) {
                            ChatTitleMenuWindowManager.getInstance().show(v);
                        }
                    });
                    ChatTitleMenuWindowManager.getInstance().setOnMenuSelectedListener(new ChatTitleMenuWindowManager.OnMenuSelectedListener() {
                        @Override
                        public void onPersonInfoSelected() {
                            UMController.getInstance().count(UMController.chat_tab_right_person);
                            Intent intent = new Intent(ChatNewActivity.this, ProfileActivity.class);

                            intent.putExtra("identify", toUserId);
                            startActivity(intent);
                        }

                        @Override
                        public void onHistorySelected() {
                            UMController.getInstance().count(UMController.chat_tab_right_history_case);
                            IntentTool.startHistoryCase(ChatNewActivity.this, false, toUserId);
                        }

                        @Override
                        public void onSettingSelected() {
                        }
                    });


                }
                // 设置医生输入栏
                input.setDoctor();

            }


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the controller is re-initialised; identify, convr and the loaded messages keep
        // their values from initData.
        ChatNewController.getInstance().init(this);
    }

    /**
     * Results from the presenters arrive here by request key. Each branch is checked on its own.
     * The converGet branch stores the conversation and then draws the title from it.
     */
    @Override
    public void data(Serializable data, String key) {
        if (key.equals(RequestKey.converGet)) {
            //数据初始化
            convr = (ImConvr) data;
            ConversationPresenter.getInstance().saveConver(convr);
            initTitleData();


        }
        if (key.equals(RequestKey.cmdGpMemList)) {
            final ChatGroupDetailModel model = (ChatGroupDetailModel) data;
            final List<ImUserFriendModel> list = new ArrayList<>();

            // Member conversion and the database write run in doInBackground; the title is set in
            // onPostExecute on the main thread, so a group titled "T" with 5 members shows "T(5)",
            // and any exception while setting it is swallowed.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... s) {

                    for (ImUserModel user : model.getMems()) {
                        ImUserFriendModel userFriend = new ImUserFriendModel();
                        userFriend.init(user);
                        list.add(userFriend);
                    }
                    DbUserDao.getInstance().fsImReplace(list);
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        chat_title.setTitleText(convr.getTitle() + "(" + model.getMems().size() + ")");

                    } catch (Exception e) {

                    }
                }
            }.execute("");

            // Runs immediately, before the background task above has finished.
            input.setGroup();
        }
        if (key.equals(RequestKey.userProfileGet)) {
            ImUserFriendModel modelFriend = (ImUserFriendModel) data;
            // Stored before initSenderInfor runs, so its DbUserDao lookup finds the user instead
            // of requesting the profile again.
            DbUserDao.getInstance().fsImReplaceItem(modelFriend);
            initSenderInfor();
        }
        if (key.equals(RequestKey.messageList)) {

            //把相应的model转换成UI需要绘制的实体并显示
            new AsyncTask<String, String, String>() {
                // Written in doInBackground and read in onPostExecute, which AsyncTask runs
                // afterwards on the main thread.
                List<ImMessage> reslut;

                @Override
                protected String doInBackground(String... s) {

                    reslut = ChatNewController.getInstance().paseData((List) data, true);

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The converted list is handed to the adapter only on the main thread.
                    adapter.setArray(reslut);


                }
            }.execute("");


        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and released in onStop, so the sensor stays active only while the screen
        // is visible.
        ChatNewController.getInstance().registSensor(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatNewController.getInstance().unRegistSenser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventManager.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler writes to the title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MsgEvent msg) {


        if (msg == null) {
            return;
        }

        // Only type 1 events are handled; the conversation is reread so the title reflects the
        // stored record, and a failed cast or missing conversation is swallowed.
        if (msg.getType() == 1) {//群成员更新
            try {
                ChatGroupDetailModel model = (ChatGroupDetailModel) msg.getParam();

                convr = ConversationPresenter.getInstance().getConverDetailById(identify);

                chat_title.setTitleText(convr.getTitle() + "(" + model.getMems().size() + ")");

            } catch (Exception e) {

            }

        }


    }


}
