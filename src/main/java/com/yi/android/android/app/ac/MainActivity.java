package com.yi.android.android.app.ac;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.version.VersionActivity;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.android.app.adapter.MainPagerAdapter;
import com.yi.android.android.app.fragment.PersonFragment;
import com.yi.android.android.app.service.ShakeService;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.VersionDao;
import com.yi.android.event.ActiviteEvent;
import com.yi.android.event.DfEvent;
import com.yi.android.event.MainEvent;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.event.PersonEvent;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.event.UnReadDisEvent;
import com.yi.android.logic.ActiveController;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.DlgController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.ActiveModel;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CommentReadModel;
import com.yi.android.model.DlgModel;
import com.yi.android.model.HomeV4Model;
import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (MainPagerAdapter) — 消息, 通讯录, 发现, 我 — over a bottom bar whose
 * 消息, 发现 and 我 tabs carry a red dot for unread news. Its extras: "identify" opens that
 * conversation's chat (an IM notification), "regist" (just registered) starts the new user's
 * guide on the 消息 tab. On start it loads the counts, the update check, the home notice, the
 * home promotion and the activity pop-up, and starts the shake listener.
 */
public class MainActivity extends BaseActivity {

    static final int COLOR_SELECTED = Color.parseColor("#3F9AF7");
    static final int COLOR_NORMAL = Color.parseColor("#666666");

    public static final int TAB_CONVERSATION = 0;
    public static final int TAB_CONTACT = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_PERSON = 3;

    ViewPager mainPager;
    MainPagerAdapter adapter;
    TextView[] tabs;
    View msgUnreadView;
    View discoverUnreadView;
    /**
     * The red dot on the 我 tab.
     */
    public View personUnreadTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mainPager = (ViewPager) findViewById(R.id.mainPager);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tabMsgTv),
                (TextView) findViewById(R.id.tabContactTv),
                (TextView) findViewById(R.id.tabDiscoverTv),
                (TextView) findViewById(R.id.tabPersonTv)};
        msgUnreadView = findViewById(R.id.msgUnreadView);
        discoverUnreadView = findViewById(R.id.discoverUnreadView);
        personUnreadTv = findViewById(R.id.personUnreadTv);
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        mainPager.setAdapter(adapter);
        // All four tabs stay alive; each loads its data when first shown.
        mainPager.setOffscreenPageLimit(3);
        EventManager.getInstance().register(this);
        PageDao.getInstance().addOneByPage("main");
        // The shake listener lives on with the process; it acts only while this screen is shown
        // (ShakeService.isShake, set by YiApplication).
        try {
            startService(new Intent(this, ShakeService.class));
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeCach(tabs[index].getText().toString());
                    mainPager.setCurrentItem(index, false);
                }
            });
        }
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The 我 page takes the counts only once its list is built, on its first showing.
                if (position == TAB_PERSON) {
                    refreshCount();
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectTab(mainPager.getCurrentItem());
        boolean regist = getIntent().getBooleanExtra("regist", false);
        handleIntent(getIntent());
        refreshMsgUnread();
        // After the first layout, so the tab pages that take the answers exist.
        mainPager.post(new Runnable() {
            @Override
            public void run() {
                refreshCount();
                refreshDisUnRead();
            }
        });
        checkVersion();
        CommonController.getInstance().notice(this);
        showActive();
        // After registering, the activity pop-up waits for the end of the guide (ActiviteEvent).
        if (!regist) {
            showDlg();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * "identify" opens that conversation's chat; "regist" starts the guide of a new user. Each is
     * removed once handled, so a re-created screen does not repeat it.
     */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String identify = intent.getStringExtra("identify");
        if (!StringTools.isNullOrEmpty(identify)) {
            intent.removeExtra("identify");
            mainPager.setCurrentItem(TAB_CONVERSATION, false);
            Intent chat = new Intent(this, ChatActivity.class);
            chat.putExtra("identify", identify);
            startActivity(chat);
        }
        if (intent.getBooleanExtra("regist", false)) {
            intent.removeExtra("regist");
            mainPager.setCurrentItem(TAB_CONVERSATION, false);
            // The conversation page exists once the pager has laid itself out.
            mainPager.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter.mainFragment != null) {
                        adapter.mainFragment.showAddPatientGuide();
                    }
                }
            });
        }
    }

    void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * The "+" of a tab's title bar: shows or hides the menu of the 消息 tab (add a patient, a
     * doctor, a group chat).
     */
    public void clickImRight(View view) {
        mainPager.setCurrentItem(TAB_CONVERSATION, false);
        if (adapter.mainFragment != null) {
            adapter.mainFragment.toggleMenu();
        }
    }

    /**
     * Shows the 我 dot while an entry of the 我 page has unread news, and hides it when none has.
     */
    public void setPersonUnreadTvUnVisiable() {
        try {
            boolean unread = false;
            PersonFragment personFragment = adapter.getPersonFragment();
            if (personFragment != null && personFragment.getView() != null) {
                ListView lv = (ListView) personFragment.getView().findViewById(R.id.lv);
                ListAdapter listAdapter = lv == null ? null : lv.getAdapter();
                if (listAdapter instanceof HeaderViewListAdapter) {
                    listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                }
                if (listAdapter instanceof IconAdapter) {
                    IconAdapter iconAdapter = (IconAdapter) listAdapter;
                    for (int i = 0; i < iconAdapter.getCount(); i++) {
                        if (iconAdapter.getItem(i).getUnReadCount() > 0) {
                            unread = true;
                            break;
                        }
                    }
                }
            }
            personUnreadTv.setVisibility(unread ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * The 消息 dot: any unread conversation that is not muted.
     */
    void refreshMsgUnread() {
        try {
            msgUnreadView.setVisibility(ConversationPresenter.getInstance().hasUnRead() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * 首页计数: the unread feedback and order counts of the 我 page (home?v4). The order count is
     * kept (pref "unreadOrderQty") for the page to show when it builds its list.
     */
    void refreshCount() {
        CaseController.getInstance().homeV4(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object o, String s) {

            }

            @Override
            public void onData(Serializable serializable, int type, boolean isCach, Object res) {
                if (!(serializable instanceof HomeV4Model)) {
                    return;
                }
                HomeV4Model model = (HomeV4Model) serializable;
                if (model.getCode() != 0) {
                    return;
                }
                PreferceManager.getInsance().saveLongValue("unreadOrderQty", model.getUnreadOrderQty());
                EventManager.getInstance().post(new MeUnReadEvent(7).setCount(model.getUnreadFbQty()));
                EventManager.getInstance().post(new MeUnReadEvent(8).setCount(model.getUnreadOrderQty()));
                // The 我 page may not have built its list yet; the counts alone then show the dot.
                if (model.getUnreadFbQty() > 0 || model.getUnreadOrderQty() > 0) {
                    personUnreadTv.setVisibility(View.VISIBLE);
                } else {
                    setPersonUnreadTvUnVisiable();
                }
            }
        });
    }

    /**
     * 依友圈 news (comments and likes on the user's posts): the 发现 dot, and the header of the feed
     * (DfEvent "showHeader").
     */
    void refreshDisUnRead() {
        ViewController.getInstance().viewCommentUnRead(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object o, String s) {

            }

            @Override
            public void onData(Serializable serializable, int type, boolean isCach, Object res) {
                if (!(serializable instanceof BaseModel) || ((BaseModel) serializable).getCode() != 0) {
                    return;
                }
                CommentReadModel model = GsonTool.jsonToEntity(res.toString(), CommentReadModel.class);
                if (model == null) {
                    return;
                }
                discoverUnreadView.setVisibility(model.getViewUnreadCommentAndLikeNum() > 0 ? View.VISIBLE : View.GONE);
                EventManager.getInstance().post(new DfEvent("showHeader", new MapBuilder<String, Object>().add("m", model).getMap()));
            }
        });
    }

    /**
     * The update check. Its answer is kept (VersionDao) for the chat screens, handed to the 我
     * page, and a needed update opens VersionActivity, which holds the user while it is forced.
     */
    void checkVersion() {
        CommonController.getInstance().version(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object o, String s) {

            }

            @Override
            public void onData(Serializable serializable, int type, boolean isCach, Object res) {
                try {
                    String ver = JsonTool.getString(res.toString(), "ver");
                    VersionModel model = GsonTool.jsonToEntity(ver, VersionModel.class);
                    if (model == null) {
                        return;
                    }
                    VersionDao.getInstance().update(ver);
                    PersonFragment personFragment = adapter.getPersonFragment();
                    if (personFragment != null) {
                        personFragment.refreshVersionInfor(model);
                    }
                    if (model.getNeedUpdate() || model.getForceUpdate()) {
                        Intent intent = new Intent(MainActivity.this, VersionActivity.class);
                        intent.putExtra("m", model);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.e(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The activity pop-up (act?201803?dlg): shown when the server says it is on.
     */
    void showDlg() {
        DlgController.getInstance().dlg(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object o, String s) {

            }

            @Override
            public void onData(Serializable serializable, int type, boolean isCach, Object res) {
                if (!(serializable instanceof BaseModel) || ((BaseModel) serializable).getCode() != 0) {
                    return;
                }
                DlgModel model = GsonTool.jsonToEntity(res.toString(), DlgModel.class);
                if (model == null) {
                    return;
                }
                if (!StringTools.isNullOrEmpty(model.getInvitePageUrl())) {
                    PreferceManager.getInsance().saveValueBYkey("invitePageUrl", model.getInvitePageUrl());
                }
                if (model.getDlg() != 0 && !isFinishing()) {
                    IntentTool.dlg(MainActivity.this, model);
                }
            }
        });
    }

    /**
     * The home promotion (act?promotion?proDlg): shown when the answer carries its picture.
     */
    void showActive() {
        ActiveController.getInstance().active(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object o, String s) {

            }

            @Override
            public void onData(Serializable serializable, int type, boolean isCach, Object res) {
                if (!(serializable instanceof ActiveModel) || ((ActiveModel) serializable).getCode() != 0) {
                    return;
                }
                ActiveModel model = (ActiveModel) serializable;
                if (!StringTools.isNullOrEmpty(model.getDlgBgUrl()) && !isFinishing()) {
                    IntentTool.active(MainActivity.this, model);
                }
            }
        });
    }

    /**
     * 切换首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MainEvent event) {
        mainPager.setCurrentItem(TAB_CONVERSATION, false);
    }

    /**
     * 切换到我的tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PersonEvent event) {
        mainPager.setCurrentItem(TAB_PERSON, false);
    }

    /**
     * 刷新首页计数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RefreshMainCountEvent event) {
        refreshCount();
    }

    /**
     * A comment or like on one of the user's posts was pushed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UnReadDisEvent event) {
        refreshDisUnRead();
    }

    /**
     * The feed's news were read (DisReadActivity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DfEvent event) {
        if ("noHeader".equals(event.getType())) {
            discoverUnreadView.setVisibility(View.GONE);
        }
    }

    /**
     * 活动消息: back from the practice chat of the guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ActiviteEvent event) {
        showDlg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MsgEvent event) {
        refreshMsgUnread();
    }

    /**
     * A post of the 发现 tab shared to a friend: the friend picker's result (601).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 601 && resultCode == RESULT_OK) {
            DiscoverListActivity.shareToFriend(this, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgUnread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    public String obtainTitle() {
        return "首页";
    }
}
