/*
 * Runs one conversation screen, keyed by the identify extra. It shows cached messages first, then
 * pages them from ConversationPresenter, and paseData turns each raw ImMessage into a typed
 * subclass by the type of its first body element. Live messages arrive as EventBus MsgEvents and
 * are converted and appended the same way. The input panel calls the ChatView overrides to build
 * and send text, @-mentions, emoji, media, files and custom cards. Replies to requests made with
 * the activity itself as listener arrive in data() and are told apart by URL. Leaving marks the
 * chat read; destruction saves the message list and draft.
 */
package com.yi.android.android.app.ac.im;

import android.yi.com.imcore.configer.ImCustemType;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.DraftDao;
import android.yi.com.imcore.cach.database.MessageDao;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.EmoticonUtil;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.event.MsgViewRefreshEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.request.model.ImFileMsgTypeReq;
import android.yi.com.imcore.request.model.ImImageMsgTypeReq;
import android.yi.com.imcore.request.model.ImLinkTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImSystemReq;
import android.yi.com.imcore.request.model.ImTextMsgTypeReq;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImCustMessage;
import android.yi.com.imcore.respone.ImDiyEmojiMessage;
import android.yi.com.imcore.respone.ImFaceGroup;
import android.yi.com.imcore.respone.ImFileMessage;
import android.yi.com.imcore.respone.ImImageMessage;
import android.yi.com.imcore.respone.ImLinkMessage;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImNewsMessage;
import android.yi.com.imcore.respone.ImSoundMessage;
import android.yi.com.imcore.respone.ImSystemMessage;
import android.yi.com.imcore.respone.ImTextMessage;
import android.yi.com.imcore.respone.ImUnkonwMessage;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;
import android.yi.com.imcore.respone.ImVideoMessage;
import android.yi.com.imcore.tool.MediaManager;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.ac.MultiFileSelectorActivity;
import com.yi.android.android.app.ac.VideoActivity;
import com.yi.android.android.app.view.window.ChatCaseWindowManager;
import com.yi.android.android.app.view.window.ChatTitleMenuWindowManager;
import com.yi.android.configer.contance.Constance;
import com.yi.android.event.ChatMsgFinishEvent;
import com.yi.android.event.GroupDetailEvent;
import com.yi.android.event.MessageAdEvent;
import com.yi.android.logic.DotController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.Article;
import com.yi.android.model.CaseMessageModel;
import com.yi.android.model.CaseModel;
import com.yi.android.model.ExpertMessageModel;
import com.yi.android.model.FlowModel;
import com.yi.android.model.MessageRpModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.model.ShareConModel;
import com.yi.android.model.im.ImArticle;
import com.yi.android.model.im.ImEnvelopes;
import com.yi.android.model.im.ImEnvelopesUse;
import com.yi.android.model.im.ImHongbao;
import com.yi.android.model.im.ImSystemModel;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.SoftKeyboardStateHelper;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.android.UriUtil;
import com.yi.android.utils.android.im.AtHelper;
import com.yi.android.utils.android.im.FileUtil;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as ChatView for the input panel, as WebLisener for its own requests and as
 * SensorEventListener for the proximity sensor. The activity, the adapter and the input share
 * state: identify, convr, ids and the list's transcript mode are read and written from several
 * callbacks.
 */
public class ChatActivity extends BaseActivity implements ChatView, WebLisener, SensorEventListener {
    /**
     * 待转发的消息
     */
    ImMessage Forward;
    public static ListView listView;
    public  ChatAdapter adapter;
    private ChatInput input;
    /**
     * Request codes for startActivityForResult, together with SEND_CASE, IMAGE_PREVIEW, the camera
     * code and the literal 902 used in onActivityResult. Results are told apart only by these
     * numbers, so a new code must not reuse any of them.
     */
    public static final int GROUP_DETAIL = 605;//群详情界面
    public static final int FORWARD = 601;//转发选择好友
    private static final int AT_REQUEST = 800;//@群成员界面
    public static final int FILE_SELECT = 900;//文件选择界面
    public static final int SEND_COLLECT = 901;//收藏界面

    /**
     * Conversation id read from the launch intent. It keys the draft and message caches, server
     * paging, read marking, the Constance.currentConverId marker and the filter that drops events
     * for other conversations.
     */
    public String identify;
    View backImage;
    View textBackTv;
    ImageView moreImage;
    TextView titleText;
    //群信息
    ChatGroupDetailModel gpmodel;
    //会话对象
    ImConvr convr;
    //是否是患者
    boolean isPatient=true;
    /**
     * 是否可以加载
     */
    boolean canLoad=true;
    /**
     * Progress view shown while a page of messages loads. The history loader hides the title while
     * it shows this view.
     */
    private View loadView;
    /**
     * Its tag holds the id of the last unread message that @-mentions the current user. The two
     * page loaders set this tag, and the click handler reads it.
     */
    private View hasNewAtMeLayout; // 有人@我的标记
    public static final int SENDARTICLE=700;
    public static final int SENDSERVICE=701;
    /**
     * Page size for every message-list request. The loaders also compare the adapter size with it
     * after a page is applied.
     */
    int pageSize=15;
    public static final int SEND_CASE = 500;
    private static final int IMAGE_PREVIEW = 400;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Body types that paseData can turn into typed messages. A message whose first body type is
     * not in this list becomes an ImUnkonwMessage. initData fills it.
     */
    List<String> reslutFlag=new ArrayList<>();
    /**
     * Reuses this instance for another conversation. setIntent comes first, so the getIntent calls
     * that follow see the new extras. identify is read again and initData reloads the list. The
     * header is rebuilt when onResume calls initTitle.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        identify=getIntent().getStringExtra("identify");
        initData();
        initEvent();
    }
    /**
     * Anchor view below which ChatCaseWindowManager shows a case card, both for cases sent here
     * and for cases received live.
     */
    private View topDriver;
    /**
     * Wires the views once per activity. It registers for EventBus events, which onDestroy undoes,
     * and creates the adapter before initListView attaches it to the list. It restores the saved
     * draft into the input field. The group-only @ handling below reads convr, which initTitle
     * sets later in onResume.
     */
    @Override
    protected void initView() {
        //注册事件
        EventBus.getDefault().register(ChatActivity.this);
        // Stored for later reads. initData reads the same extra itself, with a default of false.
        unRead = getIntent().getBooleanExtra("unRead", true);
        setListenerFotEditText(findViewById(R.id.root));
        identify=getIntent().getStringExtra("identify");
        input= (ChatInput) findViewById(R.id.input_panel);
        topDriver=findViewById(R.id.topDriver);
        moreImage= (ImageView) findViewById(R.id.moreImage);
        backImage=findViewById(R.id.backImage);
        textBackTv=findViewById(R.id.textBackTv);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText= (TextView) findViewById(R.id.titleText);
        loadView=findViewById(R.id.loadView);

        // The banner starts hidden. Only the page loaders make it visible, and only when an unread
        // mention lies above the visible rows.
        hasNewAtMeLayout = findViewById(R.id.hasNewAtMeLayout);
        hasNewAtMeLayout.setVisibility(View.GONE);
        hasNewAtMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner first, so a tap always dismisses it. It then scans the adapter
                // for the tagged id and smooth-scrolls to the position that matches. A missing or
                // empty tag only hides the banner, and any exception is ignored.
                try {
                    hasNewAtMeLayout.setVisibility(View.GONE);
                    if (v.getTag() == null || StringTools.isNullOrEmpty(v.getTag().toString())) {
                        return;
                    }
                    String id = v.getTag().toString();
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        ImMessage item = adapter.getItem(i);
                        if (item.getId().equals(id)) {
                            listView.smoothScrollToPosition(i);
                        }
                    }
                }catch (Exception e){}
            }
        });

        // The input panel needs this activity as its ChatView, so that its buttons reach sendText,
        // sendVoice, sendImage and the other overrides. The adapter must exist before
        // initListView, which sets it on the list.
        input.setChatView(this);
        adapter=new ChatAdapter(this);
        // Order matters here. initListView finds listView and attaches the adapter, and
        // initMessageLvActioner then puts the scroll and click listeners on that same list.
        initListView();
        initMessageLvActioner();
        showDraft();



        // In a group only (convrType 2), typing a single "@" opens the member picker with
        // AT_REQUEST, and onActivityResult inserts the chosen name after it. count > 0 skips
        // deletions, and the length check keeps subSequence inside s. Example: typing "@" at start
        // 4 gives subSequence(4, 5) = "@", so the picker opens. Pasting "@x" has count 2 and does
        // not open it. An exception, such as convr still being null, is swallowed.
        input.setOnAfterTextChangedListener(new ChatInput.OnAfterTextChangedListener() {
            @Override
            public void onAfterTextChanged(Editable s, int start, int count) {
                try {
                    if (convr.getConvrType() != 2) {
                        return;
                    }

                    if (count > 0) {
                        int editEnd = s.length();
                        if (editEnd >= start + count) {
                            CharSequence atChar = s.subSequence(start, start + count);
                            if (atChar != null && atChar.toString().equals("@")) {
                                IntentTool.atMember(ChatActivity.this,convr.getToId(), AT_REQUEST);
                            }
                        }
                    }
                }catch (Exception e){

                }

            }
        });

        // Called when the adapter asks to mention a sender. It inserts a space, then "@name " at
        // the cursor, and adds userId to ids once for sendText. An image span covers the inserted
        // text so it is edited as one block. If the cursor moves past each insert, a cursor at 5
        // gets the space at 5 and "@Li " at 6 to 9. start becomes 6 - 1 = 5, and the span covers 5
        // to 10 (end exclusive): the space plus the tag.
        adapter.setOnAtCallback(new ChatAdapter.OnAtCallback() {
                                    @Override
                                    public void selectPerson(String userId, String name) {
                                        int index = input.getEditText().getSelectionStart();
                                        if (index >= 0 && index < input.getEditText().length()) {
                                            input.getEditText().getEditableText().insert(index, " ");
                                        } else {
                                            input.getEditText().append(" ");
                                        }
                                        if (!ids.contains(userId)) {
                                            ids.add(userId);
                                        }
                                        int editTextCursorIndex = index = input.getEditText().getSelectionStart();
                                        String result = "@" + name + " ";
                                        if (index >= 0 && index < input.getEditText().length()) {
                                            input.getEditText().getEditableText().insert(index, result);
                                        } else {
                                            input.getEditText().append(result);
                                        }
                                        // 给"@你的名字 "加上一个彩色的span,下次发送时要删除这些id和name
                                        String name2 = name + " ";
                                        Editable editable = input.getEditText().getText();
                                        String spanStr = "@" + name2;

                                        // 找出要加span的文字的起始位置
                                        int start = editTextCursorIndex - 1;
                                        if (start < 0) {
                                            start = 0;
                                        }

                                        // 加span
                                        editable.setSpan(getInputAitSpan(spanStr, input.getEditText().getTextSize()), start, start + result.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                });

    }
    /**
     * Reads the draft that onDestroy stored as a JSON list of body parts and renders it back
     * through ImTextMessage.getCommonString, which restores emoji as well as text. The cursor goes
     * to the end. A failure inside the try is only logged, and the field keeps its text.
     */
    private void showDraft() {
        String draft = DraftDao.getInstance().quaryDraft(identify);
        Logger.e("draft  " + draft);
        Logger.e("draft  " + ImTextMessage.getCommonString(ChatActivity.this, draft).toString());
        try {
            input.getEditText().setText(ImTextMessage.getCommonString(ChatActivity.this, draft));
            input.getEditText().setSelection(input.getEditText().getText().length());
        }catch (Exception e){
            Logger.e(e.getLocalizedMessage(),e);
        }
    }
    /**
     * 初始化列表
     */
    private void initListView() {
        // TRANSCRIPT_MODE_ALWAYS_SCROLL keeps newly added rows in view. registerForContextMenu
        // sends long presses to onCreateContextMenu, and the input panel receives the same list.
        // The keyboard is kept hidden when the screen opens.
        listView= (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        registerForContextMenu(listView);
        input.setListView(listView);
    }
    /**
     * 设置加载模式
     * @param bottom
     */
    void setListViewModel(boolean bottom){
        // true pins the list to its newest rows as items arrive. false keeps the current scroll
        // place. The loaders pass false while history is prepended and true once there is nothing
        // more to prepend.
        listView.setTranscriptMode(bottom?ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL:ListView.TRANSCRIPT_MODE_NORMAL);
    }
    /**
     * 设置加载模式
     * @param bottom
     */
    void setListViewModelBttom(boolean bottom){
        // Also stacks rows from the bottom and sets header dividers. The loaders call it when a
        // page has more than 13 rows, so the newest messages fill the screen first.
        listView.setTranscriptMode(bottom?ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL:ListView.TRANSCRIPT_MODE_NORMAL);
          listView.setStackFromBottom(bottom);
        listView.setHeaderDividersEnabled((bottom));
    }
    /**
     * Reads the conversation from local storage. An empty id means nothing is stored yet:
     * converDetail fetches it, data() handles converGet by saving it and calling this method
     * again, and that second pass reaches initTitleData. Runs on every onResume, so a rename or
     * remark made elsewhere shows on return.
     */
    private void initTitle() {
        convr = ConversationPresenter.getInstance().getConverDetailById(identify);
        //本地没有会话详情时从服务器获取
        if (StringTools.isNullOrEmpty(convr.getId())){
            ConversationPresenter.getInstance().converDetail(identify, this);
        } else {
            initTitleData();
        }
    }
    /**
     * 初始化title
     */
    void initTitleData() {
        // Resets the adapter to one-to-one first, so an instance reused by onNewIntent does not
        // keep group mode. A group gets the group input, group rows and a more button. Other chats
        // get the plain title and the peer header from initSenderInfor.
        adapter.setGroup(false);
        if (convr.getConvrType()==2){
            input.setGroup();
            adapter.setGroup(true);
            moreImage.setImageResource(R.drawable.im_more_icon);
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens group detail for a GROUP_DETAIL result. If the member list is already
                    // loaded, a GroupDetailEvent carrying it is posted through a main-thread
                    // Handler. sendEmptyMessageDelayed takes what = 2000 and a delay of 200 ms, so
                    // the post happens after startActivity has returned.
                    IntentTool.groupDetail(ChatActivity.this,convr.getToId(),GROUP_DETAIL);
                    //延迟通知给群详情界面
                    if (gpmodel!=null){
                        Handler han=new Handler(){
                            @Override
                            public void dispatchMessage(Message msg) {
                                super.dispatchMessage(msg);
                                EventManager.getInstance().post(new GroupDetailEvent(gpmodel));
                            }
                        };
                        han.sendEmptyMessageDelayed(2000,200);

                    }
                }
            });
        }else {
            titleText.setText(convr.getTitle());
            initSenderInfor();

        }

    }
    /**
     * Peer user id used by the header buttons and the title menu. It is set in initSenderInfor.
     */
    String toUserId;
    /**
     * 加载发送者信息
     */
    void initSenderInfor(){
        // Ids stored under im2CsIds in preferences. A peer in this list gets the profile button
        // even when it is not a patient.
        List<String> im2CsIds= GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"),String.class);
        // The peer id comes from toUserId and falls back to toId when that is empty. With neither,
        // the header stays as initTitleData left it.
        toUserId=convr.getToUserId();
        if (StringTools.isNullOrEmpty(toUserId)){
            //item.getToUserId()值为空 需要使用item.getToId();
            toUserId=convr.getToId();
        }
        if (StringTools.isNullOrEmpty(toUserId)){
            return;
        }
        // With a cached user, the header is decided now. Otherwise the profile is fetched below,
        // and this method runs again when data() receives it. A role other than "patient" counts
        // as non-patient. A missing profile or role throws inside the try and counts as patient.
        ImUserModel user = DbUserDao.getInstance().getUser(toUserId);
        if (user!=null){
            try {
                isPatient=user.getProfiles().getExt_role().equals("patient");
            }catch (Exception e){
                isPatient=true;
            }
            // Example: remark "Dad" and title "Wang" show "Dad(Wang)". With no remark, only "Wang"
            // shows.
            if (StringTools.isNullOrEmpty(convr.getFsRemark())){
                titleText.setText(convr.getTitle());
            }else {
                titleText.setText(convr.getFsRemark()+"("+convr.getTitle()+")");
            }

            // A patient peer only gets a button that opens their profile. The doctor-mode input
            // and the title menu are not set up for them.
            if (isPatient){//是病人
                moreImage.setImageResource(R.drawable.iv_lauch_pationt);
                moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(ChatActivity.this, ProfileActivity.class);
                        intent2.putExtra("identify", toUserId);
                        startActivity(intent2);
                    }
                });
            } else {
                // A non-patient peer listed in im2CsIds also gets only the profile button. The
                // popup menu below is for other non-patient peers.
                if (im2CsIds.contains(toUserId)){
                    moreImage.setImageResource(R.drawable.iv_lauch_pationt);
                    moreImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent2 = new Intent(ChatActivity.this, ProfileActivity.class);
                            intent2.putExtra("identify", toUserId);
                            startActivity(intent2);
                        }
                    });
                }else {
                    // ChatTitleMenuWindowManager is a singleton, so its parent activity, group
                    // flag and listener are set again each time a chat reaches this branch. They
                    // replace whatever another screen set before.
                    moreImage.setImageResource(R.drawable.im_more_icon);
                      moreImage.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              //病历  查看个人信息  设置
                              ChatTitleMenuWindowManager.getInstance().show(v);
                          }
                      });
                    ChatTitleMenuWindowManager.getInstance().setParentAc(this);
                    ChatTitleMenuWindowManager.getInstance().setGroup(false);
                    ChatTitleMenuWindowManager.getInstance().setOnMenuSelectedListener(new ChatTitleMenuWindowManager.OnMenuSelectedListener() {
                        @Override
                        public void onHistorySelected() {
                            UMController.getInstance().count(UMController.chat_tab_right_history_case);
                            IntentTool.startHistoryCase(ChatActivity.this,false,toUserId);
                        }

                        @Override
                        public void onPersonInfoSelected() {
                            UMController.getInstance().count(UMController.chat_tab_right_person);
                            Intent intent2 = new Intent(ChatActivity.this, ProfileActivity.class);
                            intent2.putExtra("identify", toUserId);
                            startActivity(intent2);
                        }

                        @Override
                        public void onSettingSelected() {

                        }
                    });
                }
            // Only non-patient peers switch the input panel to doctor mode.
            input.setDoctor();
            }


        }else {
            // No cached user: these profile fields are requested with the activity as listener.
            // data() caches the reply under userProfileGet and calls this method again, which then
            // takes the cached branch. Until then the title set by initTitleData stays.
            List<String> keys=new ArrayList<>();
            keys.add("nick");
            keys.add("faceUrl");
            keys.add("tel");
            keys.add("ext_role");
            keys.add("ext_hospName");
            keys.add("ext_hospDeptName");
            keys.add("ext_hospTitle");
            FriendPresenter.getInstance().userProfileGet(keys,toUserId,this);
        }


    }
    /**
     * 消息列表操作
     */
    private void initMessageLvActioner() {
        // Pulling to the top loads older history. When scrolling stops with row 0 first visible
        // and canLoad set, it asks for pageSize messages before the id of the first row, or for
        // the newest page when the list is empty. start() clears canLoad at once, so more idle
        // events do not stack requests.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated in onScroll and read when scrolling goes idle, because onScrollStateChanged
            // itself gets no position.
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //1、 判断滚动状态，如果已经停止就开始判断，否则不做操作
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //2、 判断当前view的index，如果当前index=0表示view存在我们需要的数据
                    if(firstItem==0)
                    {
                        //是否可以加载
                        if (!canLoad){
                            return;
                        }
                        // Normal transcript mode while prepending, so the rows added at the head
                        // do not drag the list back to the bottom.
                        setListViewModel(false);
                        ConversationPresenter.getInstance().getMessageList(identify, adapter.getCount() == 0 ? "" : adapter.getItem(0).getId(), pageSize, new WebLisener() {
                            @Override
                            public void start(String url) {
                                canLoad = false;
                                loadView.setVisibility(View.VISIBLE);
                                titleText.setVisibility(View.GONE);
                            }

                            @Override
                            public void data(final Serializable data, final String url) {
                                // Parsing runs in doInBackground. The adapter, the list and the
                                // flags are only touched in onPostExecute, on the main thread.
                                loadView.setVisibility(View.GONE);
                                titleText.setVisibility(View.VISIBLE);
                                new AsyncTask() {
                                    List<ImMessage> reslut;

                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        reslut = paseData((List<ImMessage>) data, true);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                        // An empty page means there is no older history. The list
                                        // returns to bottom mode, and canLoad stays false for the
                                        // life of the screen.
                                        if (ListUtil.isNullOrEmpty(reslut)) {
                                            setListViewModel(true);
                                            canLoad = false;
                                        } else {
                                            // index is the row count before the page is applied.
                                            // It is used below to keep the old first row in place.
                                            int index = adapter.getCount();
                                            //当前展示的是缓存数据时直接替换
                                            if (adapter.isFromCach) {
                                                adapter.setRes1(reslut);
                                                canLoad = true;
                                                // The raw page, not the parsed one, is written back
                                                // to MessageDao in the background. The next opening
                                                // parses it again, as initData does.
                                                new AsyncTask() {
                                                    @Override
                                                    protected Object doInBackground(Object[] objects) {
                                                        String s = GsonTool.arrayToJson((List<ImMessage>) data);
                                                        MessageDao.getInstance().saveDate(identify, s);
                                                        return null;
                                                    }
                                                }.execute("");
                                                adapter.setFromCach(false);
                                            } else {
                                                adapter.addResAtHead(reslut);

                                                //延迟恢复可加载状态
                                                Handler handler = new Handler() {
                                                    @Override
                                                    public void dispatchMessage(Message msg) {
                                                        super.dispatchMessage(msg);
                                                        canLoad = true;
                                                    }
                                                };
                                                // what = 100 and a delay of 200 ms. canLoad returns
                                                // to true only after the prepend and the jump below,
                                                // so until then an idle scroll at the top starts no
                                                // new request.
                                                handler.sendEmptyMessageDelayed(100, 200);
                                            }
                                            // Keeps the reader at the same message. With 20 rows
                                            // before and 15 prepended, index = 20 and lastIndex =
                                            // 35, so row 35 - 20 - 1 = 14, the last of the new
                                            // page, is put at the top just above the old first
                                            // row.
                                            int lastIndex = adapter.getCount();
                                            try {
                                                listView.setSelectionFromTop(lastIndex - index - 1, 0);
                                            } catch (Exception e) {

                                            }
                                            if (adapter.getItems().size() <= pageSize) {
                                                toTop();
                                            }

                                            // 滚到最后一个人@me的位置才能隐掉指示条
                                            try {
                                                // Finds the last message in the page that is an
                                                // unread text (hasRead 0) whose at-ids include the
                                                // current user. The index is into reslut, which
                                                // matches adapter positions because the page lands
                                                // at the head or replaces the list.
                                                ImTextMessage lastAtMeMsgOfUnRead = null;
                                                int lastAtMeMsgIndex = -1;
                                                for (int i = 0; i < reslut.size(); ++i) {
                                                    ImMessage msage = reslut.get(i);
                                                    if (msage instanceof ImTextMessage) {
                                                        ImTextMessage imTextMessage  = (ImTextMessage) msage;
                                                        if (imTextMessage.getAtIds().contains(UserLoalManager.getInstance().getUserID())
                                                                && (int) imTextMessage.hasRead == 0) {
                                                            lastAtMeMsgOfUnRead = imTextMessage;
                                                            lastAtMeMsgIndex = i;
                                                        }
                                                    }
                                                }

                                                // The banner shows only when that index is above 0
                                                // and before the last showCount rows. Example: with
                                                // 40 rows and rows 10 to 17 visible, showCount = 8,
                                                // so index 5 qualifies (5 < 32) and index 35 does
                                                // not. Any error leaves the banner as it was.
                                                int showCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                                                if (lastAtMeMsgIndex > 0 && lastAtMeMsgIndex < adapter.getCount() - showCount) {
                                                    hasNewAtMeLayout.setVisibility(View.VISIBLE);
                                                    hasNewAtMeLayout.setTag(lastAtMeMsgOfUnRead.getId());
                                                }
                                            }catch (Exception e){

                                            }

                                        }
                                    }
                                }.execute("");

                            }

                            @Override
                            public void fail(String url, Exception e) {
                                // A failed request makes paging possible again at once and brings
                                // the title back in place of the progress view.
                                canLoad = true;
                                loadView.setVisibility(View.GONE);
                                titleText.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible row is kept. The visible count and the total are not
                // needed to decide whether to load.
                this.firstItem = firstVisibleItem;
            }

        });

        // Opens a viewer for the tapped row's type. The type checks are independent ifs, and a
        // type that matches none of them does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter positions equal list positions here because the list has no header rows
                // added in this class.
                final ImMessage imMsgModel = adapter.getItem(position);
                if (imMsgModel instanceof ImImageMessage){
                    DotController.getInstance().writeCach("查看图片","会话");
                    try {
                        //预览大图列表
                        List<ImImageMessage> imgMs=new ArrayList<ImImageMessage>();
                        //遍历匹配当前图片
                        for (ImMessage im:adapter.getItems()){
                            if (im instanceof ImImageMessage){
                                imgMs.add((ImImageMessage) im);
                            }
                        }
                        //预览图片地址
                        List<String> img=new ArrayList<>();
                        //预览图片信息
                        ArrayList<ImImageMsgTypeReq> imgSs = new ArrayList<>();
                        // The gallery holds every image message in list order, and ini is the
                        // position of the tapped one among them. Example: tapping the third image
                        // row gives ini = 2. When equals matches more than once, the last match
                        // wins.
                        int ini=0;
                        for (int i=0;i<imgMs.size();i++){
                            if (imgMs.get(i).equals(imMsgModel)){
                                ini=i;
                            }
                            // An image without localPath uses the big URL from its first body
                            // element. One sent from this device builds its request from the local
                            // file, so it can be previewed before or without an upload. Any
                            // failure leaves the tap without effect.
                            if (StringTools.isNullOrEmpty(imgMs.get(i).localPath)){
                                ImImageMsgTypeReq im = (ImImageMsgTypeReq) imgMs.get(i).getMsgBody().get(0).getContent();
                                img.add(im.getBig().getUrl());
                                imgSs.add(im);
                            }else {
                                ImImageMsgTypeReq im=new ImImageMsgTypeReq();
                                im.initLocalImage(imgMs.get(i).localPath);
                                img.add(imgMs.get(i).localPath);
                                imgSs.add(im);

                            }

                        }
                        IntentTool.imageScanLocal(ChatActivity.this, imgSs, ini, false);
                    }catch (Exception e){

                    }

                }
                // The video screen receives the whole message under the "path" extra, not a file
                // path.
                if (imMsgModel instanceof ImVideoMessage){
                    Intent intent = new Intent(ChatActivity.this, VideoActivity.class);
                    intent.putExtra("path", imMsgModel);
                    startActivity(intent);
                }
                // Links open their URL. Files open with URL, size and name from the message's
                // request.
                if (imMsgModel instanceof ImLinkMessage){
                    IntentTool.information(ChatActivity.this,((ImLinkMessage) imMsgModel).req.getUrl());
                }
                if (imMsgModel instanceof ImFileMessage){
                    IntentTool.openFile(ChatActivity.this,((ImFileMessage) imMsgModel).req.getUrl(),((ImFileMessage) imMsgModel).req.getSize(),((ImFileMessage) imMsgModel).req.getName());
                }
                // Only a system message whose first body is "unfs" reacts. Its content JSON
                // carries the peer id in the param field, which paseData and the live handler put
                // there, and the tap opens that profile.
                if(imMsgModel instanceof ImSystemMessage){
                    try {
                        if (!ListUtil.isNullOrEmpty(imMsgModel.msgBody)){
                            ImMsgBodayReq req = imMsgModel.msgBody.get(0);
                            if (req.getType().equals("unfs")){
                                String profileId = JsonTool.getString(req.getContent().toString(), "param");
                                ProfileActivity.navToProfile(ChatActivity.this,profileId);
                            }
                        }
                    }catch (Exception e){

                    }

                }
                // Custom cards switch on their type. Case opens case detail, service opens the
                // recommendation detail, tip opens the wallet detail and article opens the article
                // screen. Other custom types do nothing on tap.
                if (imMsgModel instanceof ImCustMessage){
                    ImCustMessage custMessage= (ImCustMessage) imMsgModel;
                    switch (custMessage.getType()) {
                        case ImCustemType.TYPE_CASE://病历
                            CaseMessageModel param = (CaseMessageModel) custMessage.param;
                            // A caseFrom of 1 passes true. Any other value passes false.
                            IntentTool.startCaseDetail(ChatActivity.this,param.getId(),param.getCaseFrom()==1?true:false);
                            break;
                        case ImCustemType.TYPE_PRO://服务
                            IntentTool.startProRecommendDetail(ChatActivity.this, 100, (ProBaseModel) custMessage.param);

                            break;
                        case ImCustemType.TYPE_TIP://红包
                            final MessageRpModel tipModel = (MessageRpModel) custMessage.param;
                            // Looks up the order for the reward id. Only a successful reply acts:
                            // the bill field of the raw reply is parsed as a FlowModel and passed
                            // to the wallet detail. A reply without a parsable bill is dropped
                            // without a message.
                            WalletController.getInstance().rId2Order(new ViewNetCallBack() {
                                @Override
                                public void onConnectStart(Object entity) {

                                }

                                @Override
                                public void onConnectEnd() {

                                }

                                @Override
                                public void onFail(Exception ex, Object entity, String message) {

                                }

                                @Override
                                public void onData(Serializable data, int flag, boolean isLocalData, Object entity) {
                                    try {
                                        FlowModel payForFlowModel = GsonTool.jsonToEntity(JsonTool.getString(entity.toString(), "bill"), FlowModel.class);
                                        IntentTool.walletPayDetail11(ChatActivity.this, 4, tipModel.getRpId(),payForFlowModel);
                                    }catch (Exception e){

                                    }

                                }
                            },tipModel.getRpId());
                            break;
                        case ImCustemType.TYPE_ARTCLE://文章

                            Article article = new Article();
                            article.initFromArticle((ImArticle) custMessage.param);
                            IntentTool.startArticleDetail1(ChatActivity.this,article);
                            break;
                    }
                }

            }
        });
    }
    public void toTop() {
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }
        };
        handler.sendEmptyMessageDelayed(1, 300);
    }
    /**
     * Jumps to the last row after 300 ms, once the adapter has laid out the new rows. It runs
     * through a main-thread Handler, and errors are ignored.
     */
    public void toTop2() {
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                     listView.setSelection(130);
                    listView.setSelection(adapter.getCount()-1);
                    listView.setSelected(true);
                }catch (Exception e){

                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 300);
    }
    public void toTop1() {
        try {
            Handler handler = new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                }
            };
            handler.sendEmptyMessageDelayed(1, 800);
        }catch (Exception e){

        }

    }

    /**
     * Runs at setup and again from onNewIntent. It fills the supported types, then loads the first
     * page. With the unRead extra it goes straight to the server. Otherwise cached rows from
     * MessageDao are shown first, and the server page is requested once they are in place. Without
     * a cache it also goes to the server.
     */
    @Override
    protected void initData() {
        // Every value here is matched with equals against the first body type in paseData, so a
        // type must be spelled exactly as the server sends it.
        reslutFlag.add("text");
        reslutFlag.add("face");
        reslutFlag.add("image");
        reslutFlag.add("file");
        reslutFlag.add("bigface");
        reslutFlag.add("sound");
        reslutFlag.add("news");
        reslutFlag.add("video");
        reslutFlag.add("tip");
        reslutFlag.add("revoke");
        reslutFlag.add("unfs");
        reslutFlag.add("custom");
        reslutFlag.add("custom");
        reslutFlag.add("link");

        //请求最新页面
        if (getIntent().getBooleanExtra("unRead",false)) {
            // The progress view shows until data() receives messageList, which hides it.
            loadView.setVisibility(View.VISIBLE);
            ConversationPresenter.getInstance().getMessageList(identify, "", pageSize, ChatActivity.this);
        } else {
            // quaryDraft on MessageDao returns the cached raw JSON of the last message list.
            // onDestroy and the loaders write that cache.
            String s = MessageDao.getInstance().quaryDraft(identify);
            if (StringTools.isNullOrEmpty(s)){
                loadView.setVisibility(View.VISIBLE);
                ConversationPresenter.getInstance().getMessageList(identify, "",pageSize, ChatActivity.this);
            }else {
                // The adapter is emptied in onPreExecute, on the main thread. The cache is read
                // and parsed in doInBackground. executeOnExecutor uses the thread pool, not the
                // serial executor that the execute calls elsewhere share.
                new AsyncTask(){
                    List<ImMessage> temple;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        //先置空 在后台线程解析缓存后再添加
                        adapter.setRes(new ArrayList<ImMessage>());
                        setListViewModel(true);
                    }

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        String s = MessageDao.getInstance().quaryDraft(identify);
                        if (!StringTools.isNullOrEmpty(s)) {
                            List<ImMessage> list = GsonTool.jsonToArrayEntity(s, ImMessage.class);
                            temple=paseData(list,false);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // More than 13 rows stack from the bottom so the newest show. Thirteen or
                        // fewer are set and then scrolled to the last row after 300 ms by toTop2.
                        if (!ListUtil.isNullOrEmpty(temple)) {
                            if (temple.size()>13){
                                setListViewModelBttom(true);
                                adapter.setRes1(temple);
                            }else {
                                adapter.setRes1(temple);
                                toTop2();
                            }
                        }
                        // The banner is hidden while cached rows show. data() decides again when
                        // the server page arrives, and the request below replaces these rows with
                        // that page.
                        hasNewAtMeLayout.setVisibility(View.GONE);
                        ConversationPresenter.getInstance().getMessageList(identify, "", pageSize, ChatActivity.this);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");

            }
        }
        // Reloaded here because this also runs from onNewIntent. For a group, the member reply
        // comes back to data() as cmdGpMemList, which fills gpmodel, caches the members and shows
        // the count in the title.
        convr = ConversationPresenter.getInstance().getConverDetailById(identify);
        /**
         * 当群聊界面时候请求群详情消息  在请求完毕的时候获取群信息dbsql中
         */
        if (convr!=null&&convr.getConvrType()==2){
            GroupChatPresenter.getInstance().members(ChatActivity.this,convr.getToId());
        }
    }
    /**
     * Rebuilds the header every time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initTitle();
    }
    /**
     * Builds a sound message for this conversation, sets the current user as sender, sends the
     * recorded file with its duration in milliseconds, and appends it so it shows at once.
     */
    @Override
    public void sendVoice(long millisecond, String path) {
        ImSoundMessage imsound = new ImSoundMessage();
        imsound.init(identify);
        imsound.setFromUserId(UserController.getInstance().getUid());
        imsound.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        imsound.sendSound(path, millisecond);
        adapter.append(imsound);
    }
    private void setListenerFotEditText(View root) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(root);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {

            }
        });
    }
    /**
     * Set only by a ChatMsgFinishEvent for a deleted conversation. onDestroy then skips saving
     * messages and draft, and onStop skips read marking, so the deleted conversation is not stored
     * again.
     */
    boolean fromDele=false;
    /**
     * On the normal path, the adapter rows are stored as this conversation's cache, and the draft
     * is stored or cleared. The finally block always calls super, unregisters from EventBus and
     * stops playback, even when saving throws.
     */
    @Override
    protected void onDestroy() {
        // The deleted-conversation path still unregisters, so a later event cannot reach a
        // destroyed activity.
        if (fromDele){
            super.onDestroy();
            //取消注册事件
            EventBus.getDefault().unregister(this);
            return;
        }

        try {
            //保存当前会话的集合数据
            MessageDao.getInstance().insertMessage(identify, adapter.getItems());
        }catch (Exception e){
        }

        //保存草稿
        try {
            // An empty field deletes the stored draft, so a cleared field does not come back on
            // the next visit.
            Editable sourceText = input.getEditText().getText();
            if (sourceText == null || sourceText.length() == 0) {
                DraftDao.getInstance().delete(identify);
            } else {
                int sourceTextLength = sourceText.length();
                List<ImageSpan> imageSpanList = sortByIndex(sourceText, sourceText.getSpans(0, sourceTextLength, ImageSpan.class));
                int currentTextStart = 0;
                List<ImMsgBodayReq> reqs=new ArrayList<>();
                // With no image spans, the whole text is one "text" part. Otherwise the text is
                // cut at each span in offset order, giving text parts and span parts in sequence,
                // and empty gaps between neighbouring spans are skipped.
                if (ListUtil.isNullOrEmpty(imageSpanList)) {
                    ImMsgBodayReq req = new ImMsgBodayReq(new ImTextMsgTypeReq(sourceText.toString()), "text");
                    reqs.add(req);
                    DraftDao.getInstance().saveDate(identify, GsonTool.arrayToJson(reqs));
                } else {
                    for (ImageSpan imageSpan : imageSpanList) {
                        int spanStart = sourceText.getSpanStart(imageSpan);
                        int spanEnd = sourceText.getSpanEnd(imageSpan);
                        String textPart = sourceText.subSequence(currentTextStart, spanStart).toString();

                        if (!StringTools.isNullOrEmpty(textPart)) {
                            ImMsgBodayReq req = new ImMsgBodayReq(new ImTextMsgTypeReq(textPart), "text");
                            reqs.add(req);
                        }
                        String faceKey = sourceText.subSequence(spanStart, spanEnd).toString();
                        ImMsgBodayReq req;
                        // Span text that parses as a number is an index into
                        // EmoticonUtil.emoticonData and is saved as "face". Any other span text,
                        // such as an @ tag, is saved as plain "text". Example: "hi", a span "3",
                        // "there" gives [text "hi", face emoticonData[3], text "there"].
                        try {
                            int transKey = Integer.parseInt(faceKey);
                            req = new ImMsgBodayReq(new ImTextMsgTypeReq(EmoticonUtil.emoticonData[transKey]), "face");
                        } catch (NumberFormatException e) {
                            req = new ImMsgBodayReq(new ImTextMsgTypeReq(faceKey), "text");
                        }
                        reqs.add(req);
                        currentTextStart = spanEnd;
                    }
                    // Text after the last span is kept when it is not empty.
                    String endPart = sourceText.subSequence(currentTextStart, sourceTextLength).toString();
                    if (!StringTools.isNullOrEmpty(endPart)) {
                        reqs.add(new ImMsgBodayReq(new ImTextMsgTypeReq(endPart), "text"));
                    }
                    DraftDao.getInstance().saveDate(identify, GsonTool.arrayToJson(reqs));
                }
            }
        }catch (Exception e){

        }finally {
            super.onDestroy();
            //取消注册事件
            EventBus.getDefault().unregister(this);
            MediaManager.getInstance().stop();
        }

    }
    /**
     * Opens the image and video chooser. Nothing is sent until a result comes back in
     * onActivityResult.
     */
    @Override
    public void sendImage() {
        IntentTool.openImageChooseActivityWithVideo(this, new ArrayList<>(), 9);
    }
    /**
     * Only acts when some app can handle ACTION_IMAGE_CAPTURE. The camera writes the full image to
     * the EXTRA_OUTPUT Uri, and camerPath keeps the same file for compression when the result
     * arrives.
     */
    @Override
    public void sendPhoto() {
         DotController.getInstance().writeCach("发送照相图片", "会话");
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (intent2.resolveActivity(getPackageManager()) != null) {
            // When no temp file can be made, camerPath and fileUri keep whatever values they had
            // before.
            File photo =FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (photo != null) {
                Logger.e("tempFile  "+photo.getPath());
                camerPath=photo.getPath();
                fileUri = UriUtil.getUriFromPath(this,camerPath);
            }
            Logger.e("tempFile  "+fileUri);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent2, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
    /**
     * 描述：展示图片预览界面
     */
    private void showImagePreviewChat(String path) {
        // A null path opens nothing. An OK result comes back under IMAGE_PREVIEW with the path,
        // and it is then compressed and sent.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isChat", true);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }
    /**
     * Uri passed to the camera. It is used as the fallback preview path when compression fails.
     */
    private Uri fileUri;
    String camerPath="";
    /**
     * Only RESULT_OK results are handled. Each request code below is tested with its own if, so
     * exactly the block for the returned code runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancel or other result is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // This result carries two lists. select_result holds image paths, sent one by one as image
        // messages with empty entries skipped. select_result_v holds video paths, sent as video
        // messages.
        if (requestCode==902){
            Logger.e("选择图片");
            List<String> list = data.getStringArrayListExtra("select_result");
            List<String> list1 = data.getStringArrayListExtra("select_result_v");
            if (!ListUtil.isNullOrEmpty(list)) {
                for (String str : list) {
                    if (!StringTools.isNullOrEmpty(str)) {
                        Logger.e("");
                        ImImageMessage imimg = new ImImageMessage();
                        imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                        imimg.init(identify);
                        imimg.sendImage(str, adapter);
                        adapter.append(imimg);
                    }
                }
            }
            if (!ListUtil.isNullOrEmpty(list1)) {
                for (String str : list1) {
                    File file = new File(str);
                    ImVideoMessage imimg = new ImVideoMessage();
                    imimg.init(identify);
                    imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                    imimg.sendVideo(file.getPath());
                    adapter.append(imimg);
                }
            }
            toTop1();
        }
        // The previewed image is compressed first. If compression fails, nothing is sent and the
        // user gets no message.
        if (requestCode == IMAGE_PREVIEW) {//图片预览界面
            final String path = data.getStringExtra("path");
            TinyPicController.getInstance().pressOne(path, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    //压缩失败时不发送
                    if (isSuccess) {
                        ImImageMessage imimg = new ImImageMessage();
                        imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                        imimg.init(identify);
                        imimg.setFromUserId(UserController.getInstance().getUid());
                        imimg.sendImage(outfile, adapter);
                        adapter.append(imimg);
                        toTop();
                    }
                }
            });

        }
        // Files are sorted by how their name ends, case-sensitively. jpg, jpeg and png go into one
        // batch compression, mp4 is sent as a video, and anything else is sent as a file message.
        // So "a.JPG" is sent as a plain file.
        if (requestCode==FILE_SELECT){
            List<String> list = data.getStringArrayListExtra("file_select_result");
            //需要压缩的文件
            List<String> ymPresss=new ArrayList<>();
            if (!ListUtil.isNullOrEmpty(list)) {
                for (final String str : list) {
                    if (!StringTools.isNullOrEmpty(str)) {
                        if (str.endsWith("jpg")||str.endsWith("jpeg")||str.endsWith("png")){
                            ymPresss.add(str);
                        }else if (str.endsWith("mp4")){
                            //发送视频
                            File file = new File(str);
                            ImVideoMessage imimg = new ImVideoMessage();
                            imimg.init(identify);
                            imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                            imimg.sendVideo(file.getPath());
                            adapter.append(imimg);
                        }else {
                            // The file request carries the name, the local path as its URL and the
                            // size in bytes from File.length, which is 0 for a path that does not
                            // exist.
                            ImFileMessage fileMessage = new ImFileMessage();
                            fileMessage.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                            fileMessage.init(identify);
                            ImFileMsgTypeReq f = new ImFileMsgTypeReq();
                            File file = new File(str);
                            f.setName(file.getName());
                            f.setUrl(file.getPath());
                            f.setSize(file.length());
                            fileMessage.req=f;
                            fileMessage.sendFile(str);
                            adapter.append(fileMessage);
                        }
                    }
                }
                // The batch is compressed in one call. Each output path is sent and appended as an
                // image message.
                if (!ListUtil.isNullOrEmpty(ymPresss)){
                    String[] params=new String[ymPresss.size()];
                    ymPresss.toArray(params);
                    TinyPicController.getInstance().pressMore(params, new FileBatchCallback() {
                        @Override
                        public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                            if (isSuccess){
                                for (String str:outfile){
                                    ImImageMessage imimg = new ImImageMessage();
                                    imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                                    imimg.init(identify);
                                    imimg.setFromUserId(UserController.getInstance().getUid());
                                    imimg.sendImage(str, adapter);
                                    adapter.append(imimg);
                                    toTop();
                                }
                            }else {
                                // If the batch fails, the original paths are sent instead, so the
                                // images still go out without compression.
                                for (String str:params){
                                    ImImageMessage imimg = new ImImageMessage();
                                    imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                                    imimg.init(identify);
                                    imimg.setFromUserId(UserController.getInstance().getUid());
                                    imimg.sendImage(str, adapter);
                                    adapter.append(imimg);
                                    toTop();
                                }
                            }

                        }
                    });
                }

                toTop1();
            }
        }
        // Any OK result from group detail is taken to mean that this conversation was removed. It
        // is deleted locally, a ConverFreshEvent of type 3 is posted, and the screen closes.
        if (requestCode==GROUP_DETAIL){
            Logger.e("回话删除="+identify);

            ConversationPresenter.getInstance().delete(identify);
            EventBus.getDefault().post(new ConverFreshEvent("",3));
            finish();

        }
        // The photo in camerPath is compressed and then previewed. Sending happens only after the
        // preview returns under IMAGE_PREVIEW.
        if (requestCode== CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
            Logger.e("compress path "+camerPath);
            TinyPicController.getInstance().pressOne(camerPath, new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    //压缩失败时预览原图
                    if (isSuccess) {
                        showImagePreviewChat(outfile);
                    } else {
                        // On failure, the original file is previewed through fileUri's path.
                        showImagePreviewChat(fileUri.getPath());
                    }
                }
            });

        }
        // The chosen case arrives as the "case" extra and is sent as a case card, the same as a
        // case picked from favorites.
        if (requestCode==SEND_CASE&&resultCode==RESULT_OK){
             CaseModel model=(CaseModel) data.getSerializableExtra("case");
            sendCase(model);
        }
        // Favorites return one item under "m". A CaseModel goes out as a case card, and a
        // ShareConModel goes out as a link message. Other types are ignored.
        if (requestCode == SEND_COLLECT && resultCode == RESULT_OK) {
            Serializable collected = data.getSerializableExtra("m");
            if (collected instanceof CaseModel){
                sendCase((CaseModel) collected);
            }
            if (collected instanceof ShareConModel){
                ShareConModel mm= (ShareConModel) collected;
                //设置IM链接
                ImLinkMessage m2 = new ImLinkMessage();
                // The link request takes the title, the description as content, the value as URL
                // and the icon. It is sent and appended to this list.
                m2.init(identify);
                m2.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                ImLinkTypeReq im2 = new ImLinkTypeReq();
                im2.setTitle(mm.getTitle());
                im2.setContent(mm.getDesc());
                im2.setUrl(mm.getValue());
                im2.setIcoUrl(mm.getIcon());
                m2.init(im2);
                m2.send();

                adapter.append(m2);
                toTop1();

            }

        }
        // The chosen service arrives under "m" and becomes a TYPE_PRO card.
        if (requestCode==SENDSERVICE){
            ProBaseModel smodel=(ProBaseModel) data.getSerializableExtra("m");
            sendService(smodel);
        }
        // The chosen article arrives under "m" and becomes a TYPE_ARTCLE card.
        if (requestCode==SENDARTICLE){
            Article article=(Article) data.getSerializableExtra("m");

            sendArticle(article);
        }
        if (requestCode==FORWARD){
            //会话identify
            String stringExtra = data.getStringExtra("id");
           // Forward holds the message chosen in the context menu. Its conversation id is replaced
           // with the picked one and it is sent again. Nothing is appended to this list, and no
           // result leaves Forward unchanged.
           if (Forward!=null){
               if (Forward instanceof ImImageMessage){
               }
              Forward.setConvrId(stringExtra);
              Forward.send();
               Toast.makeText(YiApplication.getInstance().getApplicationContext(), "转发成功", Toast.LENGTH_LONG).show();
          }

        }

        // Inserts the picked member's nick after the "@" the user typed and records the member id
        // once in ids.
        if (requestCode==AT_REQUEST) {
            ImUserModel m = (ImUserModel) data.getSerializableExtra("m");
            if (!ids.contains(m.getUserId())) {
                ids.add(m.getUserId());
            }


            // Example: text "hi @" with the cursor at 4 and nick "Li". "Li " goes in at 4, start
            // becomes 3, and the span covers 3 to 7 (end exclusive), which is "@Li ", drawn as one
            // image.
            int index = input.getEditText().getSelectionStart();
            String result = m.getProfiles().getNick() + " ";
            if (index >= 0 && index < input.getEditText().length()) {
                input.getEditText().getEditableText().insert(index, result);
            } else {
                input.getEditText().append(result);
            }

            // 给"@你的名字 "加上一个彩色的span,下次发送时要删除这些id和name
            String name2 = m.getProfiles().getNick() + " ";
            Editable editable = input.getEditText().getText();
            String spanStr = "@" + name2;

            // 找出要加span的文字的起始位置
            int start = index - 1;
            if (start < 0) {
                start = 0;
            }

            // 加span
            editable.setSpan(getInputAitSpan(spanStr, input.getEditText().getTextSize()), start, start + result.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



    }
    /**
     * Renders text into a bitmap and wraps it in an ImageSpan, so an @ tag shows and deletes as
     * one piece in the input. Empty text returns null. Example: a 40 px font gives a bitmap as
     * wide as the measured text and as high as its glyph bounds.
     */
    public ImageSpan getInputAitSpan(String text, float textSize) {
        if(TextUtils.isEmpty(text)) {
            return null;
        }

        // Black, anti-aliased text at the input's own size, so the tag lines up with the
        // surrounding characters.
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        int w = (int)p.measureText(text);
        Bitmap b = Bitmap.createBitmap(w, bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The baseline sits at the bitmap height minus bounds.bottom, so descenders below the
        // baseline stay inside the bitmap.
        c.drawText(text, bounds.left, bounds.height() - bounds.bottom, p);

        return new ImageSpan(this, b, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * Wraps the article as an ImArticle custom card of type TYPE_ARTCLE from the current user and
     * appends it. Sending is left to the adapter's append.
     */
    private void sendArticle(Article article) {
        ImCustMessage im2 = new ImCustMessage();
        im2.setFromUserId(UserController.getInstance().getUid());
        im2.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        im2.init(identify);
        ImArticle ima=new ImArticle();
        ima.initFromArticle(article);
        im2.setParam(ImCustemType.TYPE_ARTCLE, ima);

        adapter.append(im2);
    }


    /**
     * Same pattern as sendArticle: the service model becomes the TYPE_PRO card's param.
     */
    private void sendService(ProBaseModel service) {
        ImCustMessage im2 = new ImCustMessage();
        im2.setFromUserId(UserController.getInstance().getUid());
        im2.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        im2.init(identify);
        im2.setParam(ImCustemType.TYPE_PRO, service);

        adapter.append(im2);
    }

    private void sendCase(CaseModel model) {

        // The case card is shown at the top of the chat before the message is built and appended.
        ChatCaseWindowManager.getInstance(this).showCase(model, topDriver);

        ImCustMessage m2 = new ImCustMessage();
        m2.setFromUserId(UserController.getInstance().getUid());
        m2.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        m2.init(identify);
        CaseMessageModel m=new CaseMessageModel();
        m.setData(model);
        m2.setParam(ImCustemType.TYPE_CASE, m);

        adapter.append(m2);
    }

    /**
     * 进入收藏界面
     */
    @Override
    public void collect() {
        // Opens favorites in IM mode. A pick comes back under SEND_COLLECT.
        Intent intent = new Intent(this, CollectCaseActivity.class);
        intent.putExtra("fromIm", true);
        startActivityForResult(intent, SEND_COLLECT);

    }

    /**
     * 开起动画
     * @param money
     */
    public void startHONGBAO(float money){
        // Plays the reward animation with the amount. For example, 5.0 shows as "¥5.0". The old
        // animation is cleared first so a new one starts from the beginning, and the layout hides
        // when the animation ends. The live handler calls it for TYPE_HONGBOA messages.
        final TextView donghua= (TextView) findViewById(R.id.donghua);
        final View donghuaLayout=findViewById(R.id.donghuaLayout);

        // 消除动画以免影响其他东西
        donghua.clearAnimation();
        donghuaLayout.setVisibility(View.VISIBLE);
        donghua.setText("¥"+money);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.im_chat);
        donghuaLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                donghuaLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * 被@的用户id
     */
    List<String> ids=new ArrayList<>();
    /**
     * 描述：发送文字
     */
    @Override
    public void sendText(Editable text) {
        // Has three paths. Text with @ tags goes out with the collected ids. Text without image
        // spans goes out as one plain message. Text with emoji spans is split into text and face
        // parts in offset order. ids is cleared after each path so mentions do not carry over.
        // Errors are only logged.
        try {
            // The Editable and ids go to setAt together. This message is appended before it is
            // sent, and the list is not scrolled.
            if(AtHelper.isAtSpring(text)){


                ImTextMessage textMessage = new ImTextMessage();
                textMessage.init(identify);
                textMessage.setFromUserId(UserController.getInstance().getUid());
                textMessage.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                //@多人时需要在消息体携带ids信息
                textMessage.setAt(text,ids);
                adapter.append(textMessage);
                textMessage.send();
                ids.clear();
                return;
            }
            // spans are sorted by offset, so the parts below come out in the order they were
            // typed.
            int sourceTextLength = text.length();
            List<ImageSpan> imageSpanList = sortByIndex(text, text.getSpans(0, sourceTextLength, ImageSpan.class));
            if (ListUtil.isNullOrEmpty(imageSpanList)) {
                ImTextMessage textMessage = new ImTextMessage();
                textMessage.init(identify);
                textMessage.setFromUserId(UserController.getInstance().getUid());
                textMessage.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                textMessage.setText(text.toString());
                adapter.append(textMessage);
                textMessage.send();
                toTop();
                ids.clear();
                return;
            } else {
                // The sender is set, but fromUserId is not set on this path, unlike the plain-text
                // path above.
                ImTextMessage textMessage = new ImTextMessage();
                textMessage.init(identify);
                textMessage.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                int currentTextStart = 0;
                for (ImageSpan imageSpan : imageSpanList) {
                    int spanStart = text.getSpanStart(imageSpan);
                    int spanEnd = text.getSpanEnd(imageSpan);
                    String textPart = text.subSequence(currentTextStart, spanStart).toString();
                    if (!StringTools.isNullOrEmpty(textPart)) {
                        textMessage.appendText(textPart);
                    }
                    // A span whose text is not a valid index into emoticonData adds nothing,
                    // because the exception is caught and the loop goes on.
                    try {
                        String faceKey = text.subSequence(spanStart, spanEnd).toString();
                        int transKey = Integer.parseInt(faceKey);
                        textMessage.appendFace(EmoticonUtil.emoticonData[transKey]);
                    }catch (Exception e){

                    }
                    currentTextStart = spanEnd;
                }
                //check ends text part
                if (!StringTools.isNullOrEmpty(text.subSequence(currentTextStart, text.length()).toString()))
                    textMessage.appendText(text.subSequence(currentTextStart, text.length()).toString());
                // This message is sent before it is appended, the reverse of the two paths above.
                textMessage.send();
                adapter.append(textMessage);
                ids.clear();
                toTop();
            }

        }catch (Exception e){
            Logger.e(e.getLocalizedMessage());
        }
    }
    /**
     * getSpans gives no guaranteed order, so spans are sorted by start offset before the text is
     * cut between them. Offsets are small, non-negative ints, so the subtraction cannot overflow.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        ArrayList<ImageSpan> spanList = new ArrayList<>();
        for (ImageSpan span : spans) {
            spanList.add(span);
        }

        // Spans that are no longer in editInput return -1 from getSpanStart and sort first.
        Collections.sort(spanList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                int lStart = editInput.getSpanStart(lhs);
                int rStart = editInput.getSpanStart(rhs);
                return lStart - rStart;
            }
        });

        return spanList;
    }
    /**
     * 描述：解析数据成不同类型的消息
     */
    public List<ImMessage> paseData(List<ImMessage> data, boolean flag) {
        // Keeps input order and never drops a message silently except TYPE_HONGBOA cards. Every
        // message needs at least one body element, because each test reads mBody.get(0). The
        // loaders call it on background threads.
        List<ImMessage> reslut = new ArrayList<>();
        // The type is matched on the first body element only. Later elements are left to the typed
        // class's initFromOtherMessage.
        for (ImMessage m : data) {//对数据进行分析
            //把消息体信息取出且分析
            List<ImMsgBodayReq> mBody = m.getMsgBody();//消息信息集合
            //不支持的类型
            if (!reslutFlag.contains(mBody.get(0).getType())) {
                // 解析不了的情况
                ImUnkonwMessage unKnow = new ImUnkonwMessage();
                // Unsupported types still get a row, as ImUnkonwMessage, so the list keeps its
                // gaps visible.
                unKnow.initFromOtherMessage(m);
                reslut.add(unKnow);
                continue;
            }
            // "text" and "face" both become ImTextMessage, which holds mixed text and emoji parts.
            if (mBody.get(0).getType().equals("text")
                    || mBody.get(0).getType().equals("face")) {
                ImTextMessage imsg = new ImTextMessage();
                imsg.initFromOtherMessage(m);
                reslut.add(imsg);
            }
            if (mBody.get(0).getType().equals("image")) {
                ImImageMessage imimg = new ImImageMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }
            if (mBody.get(0).getType().equals("link")) {
                ImLinkMessage imimg = new ImLinkMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }
            if (mBody.get(0).getType().equals("file")) {
                ImFileMessage imimg = new ImFileMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }
            if (mBody.get(0).getType().equals("bigface")) {
                ImDiyEmojiMessage imimg = new ImDiyEmojiMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }
            // Sound and video take the adapter as well, unlike the other types.
            if (mBody.get(0).getType().equals("sound")) {
                ImSoundMessage imimg = new ImSoundMessage();
                imimg.initFromOtherMessage(m,adapter);
                reslut.add(imimg);
            }

            if (mBody.get(0).getType().equals("news")) {
                ImNewsMessage imimg = new ImNewsMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }
            if (mBody.get(0).getType().equals("video")) {
                Logger.e("m.get(0).getType()" + m.toString());
                ImVideoMessage imimg = new ImVideoMessage();
                imimg.initFromOtherMessage(m,adapter);
                reslut.add(imimg);
            }
            // "tip" and "revoke" both become system rows.
            if (mBody.get(0).getType().equals("tip")||mBody.get(0).getType().equals("revoke")) {
                ImSystemMessage imimg = new ImSystemMessage();
                imimg.initFromOtherMessage(m);
                reslut.add(imimg);
            }

            // A not-yet-friend notice. initFromOtherMessage1 builds the row, and then a body part
            // with the fixed notice text is put at index 0. That notice part's param is the id
            // field from the original content's JSON, so onItemClick's unfs branch can open that
            // profile.
            if (mBody.get(0).getType().equals("unfs")) {
                //对方还不是好友
                try {
                    ImSystemMessage unKnow = new ImSystemMessage();
                    unKnow.initFromOtherMessage1(m);
                    ImSystemReq req=new ImSystemReq();
                    req.setText("您还不是他（她）的好友，请先发送好友验证，对方验证通过后再聊天；");
                    ImMsgBodayReq im=new ImMsgBodayReq(req, "unfs");
                    try {
                        req.setParam(JsonTool.getString(m.msgBody.get(0).getContent().toString(), "id"));
                    }catch (Exception e){

                    }
                    // Inserting at 0 makes the notice the first body element, which the click
                    // handler and the renderer read.
                    unKnow.msgBody.add(0,im);
                    reslut.add(unKnow);


                    toTop();
                }catch (Exception e){

                }

            }
            // Custom messages carry their kind in the content map's userAction value.
            if (mBody.get(0).getType().equals("custom")) {
                ImCustMessage imimg1 = new ImCustMessage();
                // Parsed as a float and then truncated, so a number stored as "3.0" still gives 3.
                // A missing userAction throws, and the exception leaves paseData.
                int id = (int) Float.parseFloat(  ((Map)mBody.get(0).getContent()).get("userAction").toString());
                switch (id) {
                    case ImCustemType.TYPE_EXPERT_APPLY:
                        imimg1.initFromOtherMessage(m, ExpertMessageModel.class);
                        break;
                    case ImCustemType.TYPE_CASE:
                        imimg1.initFromOtherMessage(m, CaseMessageModel.class);
                        CaseMessageModel caseModel = (CaseMessageModel) imimg1.param;
                        break;
                    case ImCustemType.TYPE_PRO:
                        imimg1.initFromOtherMessage(m, ProBaseModel.class);
                        break;
                    case ImCustemType.TYPE_ARTCLE://文章
                        imimg1.initFromOtherMessage(m,ImArticle.class);
                        break;
                    case ImCustemType.TYPE_SYSTEM_TOAST:
                        imimg1.initFromOtherMessage(m, ImSystemModel.class);
                        break;
                    case ImCustemType.TYPE_TIP:

                        imimg1.initFromOtherMessage(m, MessageRpModel.class);
                        break;
                    case ImCustemType.TYPE_envelopes:
                        imimg1.initFromOtherMessage(m,ImEnvelopes.class);
                        break;
                    // Applies the new state to earlier envelope messages in this same batch whose
                    // prerpId equals the update's preRpId. An envelope in another page, or later
                    // in this batch, is not changed.
                    case ImCustemType.TYPE_envelopes_update:
                        imimg1.initFromOtherMessage(m,ImEnvelopesUse.class);
                        for (ImMessage ima:reslut){
                            if (ima instanceof ImCustMessage){
                                ImCustMessage custMessage= (ImCustMessage) ima;
                                if (custMessage.getType()==ImCustemType.TYPE_envelopes&&custMessage.param!=null&&custMessage.param instanceof ImEnvelopes){
                                        if (((ImEnvelopes) custMessage.param).getPrerpId().equals(((ImEnvelopesUse) imimg1.param).getPreRpId())){
                                            ima.msgState=((ImEnvelopesUse) imimg1.param).getMsgState();
                                        }
                                }
                            }
                        }
                        break;
                    // Reward cards are left out of history entirely. Live ones only play the
                    // animation.
                    case ImCustemType.TYPE_HONGBOA://打赏红包 加载历史时不展示
                        continue;
                    // Unknown custom kinds become ImUnkonwMessage and continue, so they skip the
                    // add below and are not added twice.
                    default:
                        ImUnkonwMessage unKnow1 = new ImUnkonwMessage();
                        unKnow1.initFromOtherMessage(m);
                        reslut.add(unKnow1);

                        continue;
                }
                // Reached by every known custom kind, including TYPE_envelopes_update, which is
                // shown as a row of its own.
                reslut.add(imimg1);
            }
        }
        return reslut;
    }

    /**
     * 设置title
     * @param convr
     */
    void setTitleText(ImConvr convr){
        // Example: remark "Dad" and title "Wang" give "Dad(Wang)". No remark gives "Wang".
        if (StringTools.isNullOrEmpty(convr.getFsRemark())){
            titleText.setText(convr.getTitle());
        }else {
            titleText.setText(convr.getFsRemark()+"("+convr.getTitle()+")");
        }
    }
    /**
     * Receives replies to the requests that used this activity as listener and tells them apart by
     * url. messageRead is ignored. converGet, cmdGpMemList and userProfileGet update the header.
     * Only messageList reaches the list code at the end.
     */
    @Override
    public void data(Serializable data, String url) {

        if (url.equals(RequestKey.messageRead)){
            return;
        }
        // The fetched conversation is saved so the next initTitle finds a non-empty id and goes on
        // to initTitleData.
        if (url.equals(RequestKey.converGet)){
            convr =(ImConvr) data;
            ConversationPresenter.getInstance().saveConver(convr);
            initTitle();
            return;
        }
        // Stores the group, then writes every member into the user cache off the main thread so
        // rows can show names. The title becomes "title(count)", for example "Team(12)" for 12
        // members.
        if (url.equals(RequestKey.cmdGpMemList)){
            gpmodel=(ChatGroupDetailModel) data;
             new AsyncTask(){
                 @Override
                 protected Object doInBackground(Object[] objects) {
                     List<ImUserFriendModel> list=new ArrayList<>();
                     for (ImUserModel model:gpmodel.getMems()){
                         ImUserFriendModel fo=new ImUserFriendModel();
                         fo.init(model);
                         list.add(fo);
                     }
                     DbUserDao.getInstance().fsImReplace(list);
                     return null;
                 }

                 @Override
                 protected void onPostExecute(Object o) {
                     super.onPostExecute(o);
                     try {
                         titleText.setText(convr.getTitle()+"("+gpmodel.getMems().size()+")");
                     }catch (Exception e){

                     }

                 }
             }.execute("");

            // The group input mode is set again here, even when initTitleData has not run yet.
            input.setGroup();

        }
        // The profile is cached, then initSenderInfor runs again and now finds the user.
        if (url.equals(RequestKey.userProfileGet)){
            ImUserFriendModel ima=(ImUserFriendModel)data;
            DbUserDao.getInstance().fsImReplaceItem(ima);
            initSenderInfor();
        }
        // Every reply that is not the message list stops here.
        if (!RequestKey.messageList.equals(url)) {
            return;
        }
        // Hides the progress view that initData showed.
        loadView.setVisibility(View.GONE);

        //展示加载
        new AsyncTask(){
            List<ImMessage> reslut;
            @Override
            protected Object doInBackground(Object[] params) {
                reslut=paseData((List<ImMessage>) data,true);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // An empty page pins the list to the bottom and leaves the adapter as it is, so
                // cached rows stay.
                if (ListUtil.isNullOrEmpty(reslut)){
                    setListViewModel(true);
                }else {
                    // The raw page is cached for the next opening. The parsed page replaces the
                    // whole adapter through setRes1. More than 13 rows stack from the bottom.
                    // Thirteen or fewer jump to the last row after 300 ms.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            String s = GsonTool.arrayToJson((List<ImMessage>) data);
                            MessageDao.getInstance().saveDate(identify, s);
                            return null;
                        }
                    }.execute("");
                    if (adapter.getCount() == 0) {
                        if (reslut.size()>13){
                            setListViewModelBttom(true);
                            adapter.setRes1(reslut);
                        }else {
                            adapter.setRes1(reslut);
                            toTop2();
                        }
                    } else {
                        if (reslut.size()>13){
                            setListViewModelBttom(true);
                            adapter.setRes1(reslut);
                        }else {
                            adapter.setRes1(reslut);
                            toTop2();
                        }
                    }

                    if (adapter.getItems().size() <= pageSize) {
                        toTop();
                    }

                    // 滚到最后一个人@me的位置才能隐掉指示条
                    try {
                        // Same mention banner rule as in the history loader. The page replaces the
                        // list, so indexes into reslut are adapter positions.
                        ImTextMessage lastAtMeMsgOfUnRead = null;
                        int lastAtMeMsgIndex = -1;
                        for (int i = 0; i < reslut.size(); ++i) {
                            ImMessage msage = reslut.get(i);
                            if (msage instanceof ImTextMessage) {
                                ImTextMessage imTextMessage  = (ImTextMessage) msage;
                                if (imTextMessage.getAtIds().contains(UserLoalManager.getInstance().getUserID())
                                        && (int) imTextMessage.hasRead == 0) {
                                    lastAtMeMsgOfUnRead = imTextMessage;
                                    lastAtMeMsgIndex = i;
                                }
                            }
                        }

                        int showCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                        if (lastAtMeMsgIndex > 0 && lastAtMeMsgIndex < adapter.getCount() - showCount) {
                            hasNewAtMeLayout.setVisibility(View.VISIBLE);
                            hasNewAtMeLayout.setTag(lastAtMeMsgOfUnRead.getId());
                        }
                    }catch (Exception e){

                    }

                }
            }
        }.execute("");

    }
    /**
    * 删除 撤回 消息通知
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MsgEvent event) {
        // Runs on the main thread (ThreadMode.MAIN). Handling order matters: refresh events first,
        // then group member updates, deletion, the conversation filter, and then conversion of the
        // message by type. Only messages whose conversation id equals identify get past the
        // filter.
        if (event ==null){
            return;
        }
        //刷新消息列表
        if (event instanceof MsgViewRefreshEvent){
            Logger.e("已经读取了");
            // A refresh only redraws the rows. isTop also asks for a jump.
            MsgViewRefreshEvent meventView=(MsgViewRefreshEvent)event;
            adapter.notifyDataSetChanged();

            if (meventView.isTop()){
                toTop1();
            }
            return;
        }
        // Type 1 carries a group update. The title is rewritten as "title(count)" from the fresh
        // conversation record, and any cast or null failure is ignored.
        if (event.getType()== 1){
            try {
                ChatGroupDetailModel model= (ChatGroupDetailModel) event.getParam();
                convr = ConversationPresenter.getInstance().getConverDetailById(identify);
                titleText.setText(convr.getTitle() + "(" + model.getMems().size() + ")");
            }catch (Exception e){

            }
        }
        //如果当前会话已经删除了
        if (event instanceof ChatMsgFinishEvent) {
            Logger.e("已经读取了");
            // fromDele is set before finish, so the onStop and onDestroy that follow skip read
            // marking and saving.
            fromDele=true;
            finish();
            return;
        }

        // Events without a message stop here.
        if(event.getImMsgModel()==null){
            return;
        }


        try {
            // Messages for another conversation stop here. A null conversation id is caught, and
            // that message continues.
            if (!event.getImMsgModel().getConvrId().equals(identify)) {
                return;
            }
        }catch (Exception e){

        }
        final ImMessage imMsgModel = event.getImMsgModel();

        /**
         * 新消息
         */
        if (event instanceof MessageAdEvent) {

            try {
                // MessageAdEvent messages are appended as they arrive. The list then follows new
                // rows only if it was already at the bottom. Otherwise transcript mode turns
                // normal so the reader keeps their place.
                adapter.append1(imMsgModel);
                //判断当前加载是否为列表底部
                setListViewModel(isListViewReachBottomEdge(listView));
                if (isListViewReachBottomEdge(listView)){
                    toTop();
                }
            } catch (Exception e) {

            }
        }
        //更新会话的最后一条消息并清空未读
        if (convr != null) {
            // Only when convr is loaded. The ConverFreshEvent of type 6 below lets other screens
            // refresh their copy of this conversation.
            convr.setUnreadMsgQty(0);
            convr.setLastMsg(imMsgModel);
            convr.setLastMsg1(imMsgModel);
            ConversationPresenter.getInstance().saveConver(convr);
            EventBus.getDefault().post(new ConverFreshEvent(identify, 6));
        }
        if (convr != null&&convr.getConvrType()==2) {
            // In a group, a sender missing from the user cache, or cached with an empty id, is
            // fetched. The rows are redrawn once the profile is cached.
            ImUserModel userfs = DbUserDao.getInstance().getUser(imMsgModel.fromUserId);
            if (userfs == null||userfs.getUserId().equals("")) {
                List<String> keys = new ArrayList<>();
                keys.add("nick");
                keys.add("faceUrl");
                keys.add("tel");
                keys.add("ext_role");
                keys.add("ext_hospName");
                keys.add("ext_hospDeptName");
                keys.add("ext_hospTitle");
                FriendPresenter.getInstance().userProfileGet(keys, imMsgModel.fromUserId, new WebLisener() {
                    @Override
                    public void start(String url) {

                    }

                    @Override
                    public void data(Serializable data, String url) {
                        ImUserFriendModel ima = (ImUserFriendModel) data;
                        DbUserDao.getInstance().fsImReplaceItem(ima);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void fail(String url, Exception e) {

                    }
                });
            }
        }

        // Converted by the type of the first body element, the same mapping paseData uses, and
        // added with append1. Each branch returns, so one message adds at most one converted row
        // here.
        List<ImMsgBodayReq> mBody = imMsgModel.getMsgBody();//消息信息集合
        if (mBody.get(0).getType().equals("text")
                || mBody.get(0).getType().equals("face")
        ) {
            ImTextMessage imsg = new ImTextMessage();
            imsg.initFromOtherMessage(imMsgModel);
            adapter.append1(imsg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)){
                toTop();
            }
            return;
        }
        if (mBody.get(0).getType().equals("link")) {
            ImLinkMessage imsg = new ImLinkMessage();
            imsg.initFromOtherMessage(imMsgModel);
            adapter.append1(imsg);
            return;
        }
        // A revoke notice carries the id of the withdrawn message. Rows with that id are removed
        // from the adapter list, and then the notice is appended in their place at the end.
        if(mBody.get(0).getType().equals("revoke")){
            ImSystemMessage imimg = new ImSystemMessage();
            imimg.initFromOtherMessage(imMsgModel);
            // The content of the notice's first body element is cast to ImSystemReq to read the
            // withdrawn id.
            String msgId = ((ImSystemReq) imimg.getMsgBody().get(0).getContent()).getMsgId();
            List<ImMessage> items = adapter.getItems();

            Logger.e("撤回 需要撤回的 msgId "+msgId);
            for (int j = 0; j < items.size(); j++) {
                Logger.e("撤回 需要撤回的 id集合  "+msgId);
                if (msgId.equals(items.get(j).getId())) {
                    adapter.getItems().remove(j);
                }
            }

            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
        if(mBody.get(0).getType().equals("news")){
            ImNewsMessage imimg = new ImNewsMessage();
            imimg.initFromOtherMessage(imMsgModel);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
        if (mBody.get(0).getType().equals("image")) {
            ImImageMessage imimg = new ImImageMessage();
            imimg.initFromOtherMessage(imMsgModel);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
        if (mBody.get(0).getType().equals("file")) {
            ImFileMessage imimg = new ImFileMessage();
            imimg.initFromOtherMessage(imMsgModel);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            toTop();
            return;
        }

        if(mBody.get(0).getType().equals("tip")){
            Logger.e("m.get(0).getType()" + imMsgModel.toString());
            ImSystemMessage imimg = new ImSystemMessage();
            imimg.initFromOtherMessage(imMsgModel);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)){
                toTop();
            }
            return;
        }
        if (mBody.get(0).getType().equals("bigface")) {
            ImDiyEmojiMessage imimg = new ImDiyEmojiMessage();
            imimg.initFromOtherMessage(imMsgModel);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
        if (mBody.get(0).getType().equals("sound")) {
            ImSoundMessage imimg = new ImSoundMessage();
            imimg.initFromOtherMessage(imMsgModel,adapter);
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
            if (mBody.get(0).getType().equals("video")) {
                ImVideoMessage imimg = new ImVideoMessage();
                imimg.initFromOtherMessage(imMsgModel, adapter);
                adapter.append1(imimg);
              setListViewModel(isListViewReachBottomEdge(listView));
                if (isListViewReachBottomEdge(listView)) {
                    toTop();
                }
            return;
        }
        // Same not-yet-friend notice as in paseData, built from the live message.
        if (mBody.get(0).getType().equals("unfs")) {
            try {
                ImSystemMessage unKnow = new ImSystemMessage();
                unKnow.initFromOtherMessage1(imMsgModel);

                ImSystemReq req = new ImSystemReq();
                req.setText("您还不是他（她）的好友，请先发送好友验证，对方验证通过后再聊天；");
                ImMsgBodayReq im = new ImMsgBodayReq(req, "unfs");
                unKnow.msgBody.add(0, im);

                try {
                    req.setParam(JsonTool.getString(imMsgModel.msgBody.get(0).getContent().toString(), "id"));
                } catch (Exception e) {

                }
                adapter.append1(unKnow);
                setListViewModel(isListViewReachBottomEdge(listView));
                if (isListViewReachBottomEdge(listView)) {
                    toTop();
                }

            } catch (Exception e) {

            }
            return;
        }
        // Custom kinds as in paseData, with two differences. TYPE_CASE also shows the case card at
        // once, and TYPE_HONGBOA only plays the amount animation and appends nothing.
        if (mBody.get(0).getType().equals("custom")) {
            ImCustMessage imimg = new ImCustMessage();
            // Parsed as a float and then truncated, so "3.0" gives kind 3.
            int id = (int) Float.parseFloat(((Map)mBody.get(0).getContent()).get("userAction").toString());
            switch (id) {
                case ImCustemType.TYPE_EXPERT_APPLY:
                    imimg.initFromOtherMessage(imMsgModel, ExpertMessageModel.class);
                    break;
                // A received case is shown on the case card as soon as it arrives, as well as in
                // the list.
                case ImCustemType.TYPE_CASE:
                    imimg.initFromOtherMessage(imMsgModel, CaseMessageModel.class);
                    //收到病历直接展示
                    ChatCaseWindowManager.getInstance(this).showCase((CaseMessageModel) imimg.param, topDriver);

                    break;
                case ImCustemType.TYPE_PRO:
                    imimg.initFromOtherMessage(imMsgModel, ProBaseModel.class);
                    break;
                case ImCustemType.TYPE_TIP:
                    imimg.initFromOtherMessage(imMsgModel, MessageRpModel.class);
                    break;
                case ImCustemType.TYPE_SYSTEM_TOAST:
                    imimg.initFromOtherMessage(imMsgModel, ImSystemModel.class);
                    break;
                case ImCustemType.TYPE_ARTCLE:
                    imimg.initFromOtherMessage(imMsgModel, ImArticle.class);
                    break;
                case ImCustemType.TYPE_envelopes:
                    imimg.initFromOtherMessage(imMsgModel, ImEnvelopes.class);
                    break;
                // Updates the state of matching envelope rows already in the adapter. The change
                // shows when the append below redraws the list.
                case ImCustemType.TYPE_envelopes_update:
                    imimg.initFromOtherMessage(imMsgModel, ImEnvelopesUse.class);
                    for (ImMessage ima:adapter.getItems()){
                        if (ima instanceof ImCustMessage){
                            ImCustMessage custMessage= (ImCustMessage) ima;
                            if (custMessage.getType()==ImCustemType.TYPE_envelopes&&custMessage.param!=null&&custMessage.param instanceof ImEnvelopes){
                                if (((ImEnvelopes) custMessage.param).getPrerpId().equals(((ImEnvelopesUse) imimg.param).getPreRpId())){
                                    ima.msgState=((ImEnvelopesUse) imimg.param).getMsgState();
                                }
                            }
                        }
                    }
                    break;
                case ImCustemType.TYPE_HONGBOA://打赏红包 只播放动画
                    imimg.initFromOtherMessage(imMsgModel,ImHongbao.class);
                    startHONGBAO(((ImHongbao)imimg.param).getIncome());
                    return;


                // Unknown custom kinds are shown as unknown rows and always scroll to the end.
                default:
                    ImUnkonwMessage unKnow1 = new ImUnkonwMessage();
                    unKnow1.initFromOtherMessage(imMsgModel);
                    adapter.append1(unKnow1);
                    toTop();
                    return;
            }
            adapter.append1(imimg);
            setListViewModel(isListViewReachBottomEdge(listView));
            if (isListViewReachBottomEdge(listView)) {
                toTop();
            }
            return;
        }
        // Body types outside every branch above are shown as unknown rows.
        ImUnkonwMessage unKnow1 = new ImUnkonwMessage();
        unKnow1.initFromOtherMessage(imMsgModel);
        adapter.append1(unKnow1);
        setListViewModel(isListViewReachBottomEdge(listView));
        if (isListViewReachBottomEdge(listView)) {
            toTop();
        }
        return;
    }
    /**
     * Clears currentConverId, set in onStart, stops proximity readings, and releases the
     * screen-off lock so the screen is not left dark. Unless the conversation was deleted, it
     * marks everything read on the server and locally, resets the unread count and posts
     * ConverFreshEvent type 5. Any error is ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Constance.currentConverId="";
        sensorManager.unregisterListener(this);
        setScreenOn();
        if (fromDele){
            return;
        }
        try {
            //前台标记已读
            ConversationPresenter.getInstance().messageReadAll(identify);
            //取消监听
            sensorManager.unregisterListener(this);

            //后台标记已读
            ConversationPresenter.getInstance().readAll(identify);
            //数据库标记已读
            DbCoverDao.getInstance().updateConAt(identify,0);


            // The stored record is read again so the saved copy keeps changes made elsewhere, and
            // only the unread count is reset.
            convr= ConversationPresenter.getInstance().getConverDetailById(identify);
            convr.setUnreadMsgQty(0);
            ConversationPresenter.getInstance().saveConver(convr);
            EventManager.getInstance().post(new ConverFreshEvent(identify,5));

        }catch (Exception e){

        }



    }

    @Override
    public void sendCase() {
        IntentTool.startChoiceCaseActivity(this);
    }

    /**
     * The chosen service comes back under SENDSERVICE.
     */
    @Override
    public void showService() {
        IntentTool.startRecommendProList(this,SENDSERVICE);
    }

    /**
     * The chosen article comes back under SENDARTICLE.
     */
    @Override
    public void showArticle() {
        IntentTool.startArticleList1(this,SENDARTICLE);
    }

    @Override
    public void sendVideo(String path) {
        // path is relative to the cache directory's cache folder. For example, "clip.mp4" becomes
        // <cacheDir>/cache/clip.mp4.
        File dir = new File(FileUtils.getCacheDirectory(YiApplication.getInstance().getContext()) + "/cache" + File.separator + path);

        ImVideoMessage imimg = new ImVideoMessage();
        imimg.init(identify);
        imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        imimg.sendVideo(dir.getPath());
        adapter.append(imimg);

    }

    /**
     * 发送自定义表情
     * @param face face
     */
    @Override
    public void sendDiyEmoji(ImFaceGroup.ImFace face) {
        // Builds a custom-emoji message from the chosen face for this conversation, sends it and
        // appends it.
        ImDiyEmojiMessage imimg= new ImDiyEmojiMessage();
        imimg.init(identify);
        imimg.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
        imimg.sendEmoji(face);
        adapter.append(imimg);
    }
    /**
     * 长按事件监听
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // System rows get no menu. Other rows get delete (1) and forward (2). Revoke (3) is
        // offered only for the user's own messages less than 120 seconds old. Text rows add copy
        // (5), and image rows add save (4). onContextItemSelected uses these ids.
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)menuInfo;
        if (adapter.getItem(info.position) instanceof ImSystemMessage){
            return;
        }

        menu.add(0, 1, 0, getString(R.string.chat_del));
        menu.add(0, 2, 0, getString(R.string.chat_forward));

        Logger.e(""+adapter.getItem(info.position).getMsgTime());
        Logger.e(""+System.currentTimeMillis()/1000l);
        Logger.e(""+(System.currentTimeMillis()/1000l));
        // msgTime is compared with currentTimeMillis / 1000, so it is in seconds. Sent at 1000 and
        // now 1100 gives 100 < 120, so revoke shows. At 1120 it does not.
        if (adapter.getItem(info.position).isSelf()&&(System.currentTimeMillis()/1000l-adapter.getItem(info.position).getMsgTime())<120l){
            menu.add(0, 3, 0, getString(R.string.chat_revoke));
        }
        if (adapter.getItem(info.position) instanceof ImTextMessage){
            menu.add(0, 5, 0, getString(R.string.chat_copy));
        }

        if (adapter.getItem(info.position) instanceof ImImageMessage){
            menu.add(0, 4, 0, getString(R.string.chat_save));
        }

    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the row that was long-pressed. message is read before any removal, so the
        // callbacks below still refer to it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        //info.position得到listview中选择的条目下标
        final ImMessage message=adapter.getItem(info.position);

        switch (item.getItemId()) {
               // Stores the message in Forward and opens the friend picker, which allows files
               // when the message is a file. The result is handled under FORWARD.
               case 2:
                   //转发
                   Forward=message;
                   IntentTool.selectFriendForResult1WithFile(this,message instanceof ImFileMessage);
                   break;
            // Deletes on the server first. The row is removed only when the server confirms, by
            // the position captured at the long press.
            case 1:
                // 删除
                ConversationPresenter.getInstance().messageRemove(message.getId(), new WebLisener() {
                    @Override
                    public void start(String url) {

                    }

                    @Override
                    public void data(Serializable data, String url) {

                        adapter.removeByPosition(info.position);
                        ConversationPresenter.getInstance().setConverLocal(identify);
                    }

                    @Override
                    public void fail(String url, Exception e) {

                    }
                });
                break;
            // Removes the row locally first, then asks the server to revoke it. The result is only
            // logged, so the row stays removed here whatever the server answers.
            case 3: //撤回
                //前端同步删除
                try {
                    adapter.getItems().remove(info.position);
                    adapter.notifyDataSetChanged();
                }catch (Exception e){

                }

                ConversationPresenter.getInstance().msgRevoke(message.getId(), new WebLisener() {
                    @Override
                    public void start(String url) {

                    }

                    @Override
                    public void data(Serializable data, String url) {
                       Logger.ee("撤回成功");
                    }

                    @Override
                    public void fail(String url, Exception e) {

                    }
                });


               break;
            case 4://保存图片
                if (message instanceof ImImageMessage){
                    ImImageMessage m= (ImImageMessage) message;
                    // Any image, the user's own too, as the menu offers. It downloads the big URL
                    // of the first body element.
                        try {
                            // The success toast shows once the download call returns without
                            // throwing. A cast failure or a missing URL shows the failure toast.
                            ImImageMsgTypeReq m1= (ImImageMsgTypeReq)m.getMsgBody().get(0).getContent();
                            ImageLoader.getInstance(this).loadimageTophoneOUt(m1.getBig().getUrl());
                            ToastTool.show("保存成功");
                        }catch (Exception e){
                            ToastTool.show("保存失败");
                        }

                }
                break;
               // Copies the text message and confirms with a long toast on the application
               // context.
               case 5://复制文字
                   if (message instanceof ImTextMessage){
                       ((ImTextMessage) message).copy1();
                       Toast.makeText(YiApplication.getInstance().getApplicationContext(), "复制成功", Toast.LENGTH_LONG).show();
                   }

                   break;

       }
        return super.onContextItemSelected(item);
    }

    /**
     * Calls IntentTool.createDiag with the peer's toUserId.
     */
    @Override
    public void showDiag() {
        IntentTool.createDiag(this,convr.getToUserId());
    }
    /**
     * Sensor and power services are fetched in onStart. The wake lock exists only while the screen
     * is blanked for earpiece playback.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * 近程传感器 距离改变事件
     * @param event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // With a headset, the sensor is ignored and the route is left to MediaManager.
        if (MediaManager.getInstance().getCurrentMode() == MediaManager.MODE_HEADSET) {
            return;
        }
        // A reading equal to the sensor's maximum range counts as far. Any smaller value counts as
        // near.
        float value = event.values[0];
        if (MediaManager.getInstance().isPlaying()) {

            // While audio plays, far means speaker with the screen on, and near means earpiece
            // with the screen off. When nothing plays, only a far reading changes anything,
            // restoring the speaker and the screen.
            if (value == sensor.getMaximumRange()) {
                //使用扬声器
                MediaManager.getInstance().changeToSpeakerMode();
                //亮屏
                setScreenOn();
            } else {
                //使用听筒播放
                MediaManager.getInstance().changeToEarpieceMode();
                //保证黑屏状态
                setScreenOff();
            }
        } else {
            //恢复状态
            if (value == sensor.getMaximumRange()) {
                MediaManager.getInstance().changeToSpeakerMode();
                setScreenOn();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * 黑屏模式
     */
    private void setScreenOff() {
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK lets the system turn the screen off while something is
        // near the sensor. The lock is created once and acquired on each near reading during
        // playback.
        if (wakeLock == null) {
            //黑屏模式
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Power");
        }
        wakeLock.acquire();

    }
    /**
     * 白屏模式
     */
    private void setScreenOn() {
        // With reference counting turned off, one release undoes every earlier acquire. The lock
        // is then dropped so the next near reading creates a new one. Calling this with no lock
        // does nothing.
        if (wakeLock != null) {
            //Setting whether this WakeLock is reference counted.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();

            wakeLock = null;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Services are fetched and the listener registered each time the screen starts, matching
        // the unregister in onStop.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //距离传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        //注册事件 传感器改变的时候刷新频率
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Publishes this conversation as the one on screen. onStop clears it.
        Constance.currentConverId=identify;
    }

    /**
     * Opens the multi-file picker. The chosen paths come back under FILE_SELECT.
     */
    @Override
    public void showFile() {
        startActivityForResult(new Intent(this,MultiFileSelectorActivity.class),FILE_SELECT);
    }

    @Override
    public void srowTop() {
        toTop();
    }

    /**
     * 获取ListView是否已经滑到底部边缘
     *
     * @param listView
     * @return
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        // True only when the last adapter row is visible and its bottom edge is within the list
        // height, meaning it is fully shown. Example: 30 rows with row 29 last visible, its bottom
        // at 1180 in a 1200 px list, gives true. A bottom at 1250 gives false.
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // The child index is relative to the first visible row, because the list only holds
            // views for visible rows.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "聊天界面";
    }

    @Override
    public void start(String url) {

    }

    @Override
    public void fail(String url, Exception e) {

    }
    /**
     * Set in initView from the intent, with a default of true. initData reads the same extra again
     * rather than this field.
     */
    boolean unRead;
}
