/*
 * Drives the profile tab: a header with the user's avatar and details, a list of menu rows built
 * from a server-supplied menu configuration, and links for help, customer service, feedback and
 * settings. Network replies arrive through onData, chosen by the request's status type, and fill
 * the header, the row list and the balance and certification row texts. The menu configuration is
 * cached in preferences under a key that changes each day, so obtainData can rebuild the list
 * without a request. MeUnReadEvent posts set unread markers on rows and on MainActivity's badge. A
 * dialog to switch between test and production opens after 20 taps on the version line within ten
 * seconds.
 */
package com.yi.android.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.fragment.BaseFragment;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.CerStatus;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.enums.PageFlag;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.event.RefreshEpertGroupInforEvent;
import com.yi.android.logic.CerController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UiGuideController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.CerModel;
import com.yi.android.model.IconModel;
import com.yi.android.model.IconModels;
import com.yi.android.model.UserInforModel;
import com.yi.android.model.UserInforOutModel;
import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements ViewNetCallBack so the controllers can deliver their results to onData, and
 * View.OnClickListener for the header, the links and the settings image.
 */
public class PersonFragment extends BaseFragment implements ViewNetCallBack, View.OnClickListener {

    /**
     * View fields are bound by ButterKnife and set back to null in onDestroyView.
     */
    @Bind(R.id.helpTv)
    TextView helpTv;
    @Bind(R.id.contactTv)
    TextView contactTv;
    @Bind(R.id.feedbackTv)
    TextView feedbackTv;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.unReadCountTv)
    View unReadCountTv;
    @Bind(R.id.iconIv)
    ImageView iconIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.typeTv)
    TextView typeTv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.hospitalTv)
    TextView hospitalTv;
    @Bind(R.id.toastTv)
    TextView toastTv;

    /**
     * Backs lv. It is created in initView and is null before that, which is why the event and
     * visibility handlers check it.
     */
    IconAdapter adapter;

    /**
     * Confirmation dialog for the environment switch; its message is fixed when initView runs.
     */
    SelectDialog dialog;

    /**
     * Holds the last VersionModel passed to refreshVersionInfor.
     */
    VersionModel model;

    public void setCaseCount(int count) {

    }

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the event bus stops calling this fragment.
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so views can be touched directly. Types 0 and 2
     * show and hide MainActivity's badge, 1 and 3 set and clear the wallet row marker, 4 to 6
     * re-request data whose replies come back through onData, and 7 and 8 copy the event's count
     * onto the feedback and order rows. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MeUnReadEvent event) {
        Logger.e("NetRP-url-" + event.getType());
        switch (event.getType()) {
            case 0:
                ((MainActivity) getActivity()).personUnreadTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                setWallentUnRead(true);
                break;
            case 2:
                ((MainActivity) getActivity()).personUnreadTv.setVisibility(View.GONE);

                break;
            case 3:
                setWallentUnRead(false);
                break;
            case 4:
                UserController.getInstance().infor(PersonFragment.this);
                WalletController.getInstance().balance(PersonFragment.this);
                break;

            case 5:
                CerController.getInstance().quary(PersonFragment.this);
                break;
            case 6:
                WalletController.getInstance().balance(PersonFragment.this);
                break;

            case 7:
                try {
                    // getItemById returns null when the menu has no such row, so the count is
                    // applied only to a row that exists.
                    if (adapter != null && adapter.getItemById(PageFlag.feedBack.getId()) != null) {
                        adapter.getItemById(PageFlag.feedBack.getId()).setUnReadCount(event.getCount());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                break;
            case 8:
                if (adapter != null && adapter.getItemById(PageFlag.order.getId()) != null) {
                    adapter.getItemById(PageFlag.order.getId()).setUnReadCount(event.getCount());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void initView(View v) {
        // Binds the view fields again on the view handed to initView.
        ButterKnife.bind(this, v);
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMController.getInstance().count(UMController.me_icon_click);
                IntentTool.startPersonInfo(getActivity());
            }
        });

        EventManager.getInstance().register(this);
        dialog = new SelectDialog(getActivity());
        // Any non-empty "eve" preference means the test environment is active. isTest is read once
        // here, so both the dialog text and the confirm action follow the state at the time the
        // view is created.
        boolean isTest = !StringTools.isNullOrEmpty(PreferceManager.getInsance().getValueBYkey("eve"));
        StringBuilder sb = new StringBuilder();
        // The message reads "current environment is test (or production), switch to production (or
        // test)?", with cancel and confirm buttons.
        sb.append("当前环境为").append(isTest ? "测试环境" : "生产环境").append("是否切换成").append(isTest ? "生产环境" : "测试环境");
        dialog.setMessage(sb.toString(), "取消", "确定");
        dialog.onSureClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches clear all preferences before writing the new "eve" value, since
                // clearing afterwards would erase it. They also wipe the cached user and IM users,
                // then end the process with System.exit(0), so the next launch starts in the
                // chosen environment with no logged-in user.
                if (isTest) {
                    PreferceManager.getInsance().clearTable();
                    PreferceManager.getInsance().saveValueBYkey("eve", "");
                    getActivity().finish();
                    UserController.getInstance().clear();
                    UserDao.getInstance().remove();
                    UserLoalManager.getInstance().clearUserData(getActivity());
                    ImDao.getInstance().removeAllUser();
                    System.exit(0);
                } else {
                    PreferceManager.getInsance().clearTable();
                    PreferceManager.getInsance().saveValueBYkey("eve", "true");
                    UserController.getInstance().clear();
                    UserLoalManager.getInstance().clearUserData(getActivity());
                    ImDao.getInstance().removeAllUser();
                    UserDao.getInstance().remove();
                    getActivity().finish();
                    System.exit(0);
                }

            }
        });
        dialog.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
            @Override
            public void leftClick() {
                // Cancelling zeroes the tap history, so 20 fresh taps are needed to open the
                // dialog again.
                mHints = new long[20];
            }
        });

        initView();

        // These five targets all go to this fragment's onClick.
        v.findViewById(R.id.helpTv).setOnClickListener(this);
        v.findViewById(R.id.contactTv).setOnClickListener(this);
        v.findViewById(R.id.feedbackTv).setOnClickListener(this);
        v.findViewById(R.id.topLayout).setOnClickListener(this);
        v.findViewById(R.id.settingImage).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // A tap takes one of three routes: an http url on the row itself, an http
                    // address in the row's "loadObj" param, or the yyzs custom scheme, which is
                    // turned into an explicit intent.
                    String url = adapter.getItem(position).getUrl();
                    // These in-app actions need a completed profile. A false result from
                    // checkUserPerfect ends the click.
                    if (url.equals("yyzs://com.yuanying.yiyi.authenticate") || url.equals("yyzs://com.yuanying.yiyi.myqr")
                            || url.equals("yyzs://com.yuanying.yiyi.myqr") || url.equals("yyzs://com.yuanying.yiyi.wallet")) {
                        if (!IntentTool.checkUserPerfect(getActivity())) {
                            return;
                        }
                    }
                    Logger.e("url==" + url);
                    // For the two fixed page rows, a tap records a visit for "hdbt" or "fxghy" and
                    // clears the row marker. For the order row it zeroes the saved
                    // "unreadOrderQty". The url then goes to IntentTool.information.
                    if (url.startsWith("http")) {
                        IconModel model = adapter.getItem(position);
                        try {
                            if (model.getId().equals("e1134eb542068aef47e747bb0755b04f")) {
                                PageDao.getInstance().addOneByPage("hdbt");
                                model.setUnReadCount(0);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
                            }
                            if (model.getId().equals("2f8efe288d36370cb94a2a154d988551")) {
                                PageDao.getInstance().addOneByPage("fxghy");
                                model.setUnReadCount(0);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
                            }
                            if (model.getId().equals(PageFlag.order.getId())) {
                                PreferceManager.getInsance().saveLongValue("unreadOrderQty", 0L);
                                model.setUnReadCount(0);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
                            }
                        } catch (Exception e) {

                        }
                        IntentTool.information(getActivity(), url);
                        return;
                    } else if (adapter.getItem(position).getParam() != null
                            && adapter.getItem(position).getParam().get("loadObj") != null
                            && !StringTools.isNullOrEmpty(adapter.getItem(position).getParam().get("loadObj").toString())
                            && adapter.getItem(position).getParam().get("loadObj").toString().startsWith("http")) {
                        String str = adapter.getItem(position).getParam().get("loadObj").toString();

                        IconModel model = adapter.getItem(position);
                        try {
                            if (model.getId().equals("e1134eb542068aef47e747bb0755b04f")) {
                                PageDao.getInstance().addOneByPage("hdbt");
                                model.setUnReadCount(0);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
                            }
                            if (model.getId().equals("2f8efe288d36370cb94a2a154d988551")) {
                                PageDao.getInstance().addOneByPage("fxghy");
                                model.setUnReadCount(0);
                                adapter.notifyDataSetChanged();
                                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
                            }

                        } catch (Exception e) {

                        }
                        Logger.e("PageDao#" + model.getId());
                        if (str.contains("newuser") && !IntentTool.checkUserPerfect(getActivity())) {
                            return;
                        }
                        IntentTool.information(getActivity(), str);
                        return;
                    } else if (url.startsWith("yyzs")) {
                        Intent intent = new Intent();
                        String action = url.replace("yyzs://", "");
                        intent.setAction(action);
                        intent.setPackage(YiApplication.getInstance().getPackageName());
                        if (adapter.getItem(position).getParam() != null) {
                            try {
                                if (action.equals("com.yuanying.yiyi.infomation")) {
                                    // Only the infomation action gets the row's "loadObj" as the
                                    // "url" extra. If loadObj is missing, the toString call
                                    // throws, the exception is caught, and the intent starts
                                    // without the extra.
                                    intent.putExtra("url", adapter.getItem(position).getParam().get("loadObj").toString());
                                }
                            } catch (Exception e) {
                            }
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.e("ur, = == = " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The adapter starts empty; obtainData and onData fill it.
     */
    private void initView() {
        adapter = new IconAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    /**
     * Marking the row unread also requests the balance, so its description is refreshed too. The
     * wallet row gets 10000 when unread and 0 otherwise. If the adapter or the row is missing, the
     * exception is swallowed.
     */
    public void setWallentUnRead(boolean isUnRead) {

        try {
            if (isUnRead) {
                WalletController.getInstance().balance(this);
            }
            adapter.getItemById("d054329c0d38449af427a48c04ab25f8").setUnReadCount(isUnRead ? 10000 : 0);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_new;
    }

    @Override
    public void initData() {

        // toastTv shows the manifest version, with "(测试)" (test) appended when the base URL
        // contains "test". Its click feeds the tap counter for the environment dialog.
        if (UrlRes.getInstance().getUrl().contains("test")) {
            toastTv.setText("copyright@示例公司   V" + Common.getManifestVisionCode(getActivity()) + "(测试)");
        } else {
            toastTv.setText("copyright@示例公司   V" + Common.getManifestVisionCode(getActivity()));
        }
        toastTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplaySettingButton();
            }
        });
    }

    /**
     * Always requests user info. The menu comes from today's cached configuration when one exists,
     * and from the network otherwise.
     */
    void obtainData() {

        UserController.getInstance().infor(PersonFragment.this);
        // The key is today's date as yyyy-MM-dd followed by "homePage". On a new day the lookup
        // misses and the menu is fetched again.
        String homePageStr = PreferceManager.getInsance().getValueBYkey(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", System.currentTimeMillis()) + "homePage");
        if (StringTools.isNullOrEmpty(homePageStr)) {
            // The balance and certification rows come with the menu, so those requests go out
            // once it has arrived (onData, homePageConfig1).
            CommonController.getInstance().home(PersonFragment.this);
        } else {
            // The cached menu already contains the balance and certification rows, so their
            // requests can go out at once.
            WalletController.getInstance().balance(PersonFragment.this);
            CerController.getInstance().quary(PersonFragment.this);
            try {
                IconModels model = GsonTool.jsonToEntity(homePageStr, IconModels.class);
                List<IconModel> data = new ArrayList<>();
                List<List<IconModel>> d = model.getMe();
                boolean hasHd = false;
                boolean hasFxghy = false;
                // Flattens the grouped "me" lists into one row list. Each row keeps the index of
                // its group through setArrayIndex, so rows from the second group get 1.
                for (int i = 0; i < d.size(); i++) {
                    for (IconModel icon : d.get(i)) {
                        if (icon.getId().equals("e1134eb542068aef47e747bb0755b04f")) {
                            hasHd = true;
                        }
                        if (icon.getId().equals("2f8efe288d36370cb94a2a154d988551")) {
                            hasFxghy = true;
                        }
                        icon.setArrayIndex(i);
                        data.add(icon);
                    }
                }
                adapter.setRes(data);
                // When one of the two fixed rows is absent from the menu, a visit is added for its
                // page key through the same call a click on that row makes.
                if (!hasHd) {
                    PageDao.getInstance().addOneByPage("hdbt");
                }
                if (!hasFxghy) {
                    PageDao.getInstance().addOneByPage("fxghy");
                }
                // The saved order count is narrowed to int and applied even when it is 0. If the
                // menu has no order row, getItemById returns null, the call throws into the catch
                // below, and the badge steps that follow are skipped.
                long unCount = PreferceManager.getInsance().getLongValue("unreadOrderQty");
                adapter.getItemById(PageFlag.order.getId()).setUnReadCount((int) unCount);
                adapter.notifyDataSetChanged();

                // A page with zero recorded visits gets 10000 on its row and shows MainActivity's
                // badge. A visited page gets 0.
                if (hasHd) {
                    long h5Count = PageDao.getInstance().getPageVisitCount("hdbt");
                    adapter.getItemById("e1134eb542068aef47e747bb0755b04f").setUnReadCount(h5Count == 0 ? 10000 : 0);
                    adapter.notifyDataSetChanged();
                    if (h5Count == 0) {
                        ((MainActivity) getActivity()).personUnreadTv.setVisibility(View.VISIBLE);
                    }
                }
                if (hasFxghy) {
                    long h5Count = PageDao.getInstance().getPageVisitCount("fxghy");
                    adapter.getItemById("2f8efe288d36370cb94a2a154d988551").setUnReadCount(h5Count == 0 ? 10000 : 0);
                    adapter.notifyDataSetChanged();
                    if (h5Count == 0) {
                        ((MainActivity) getActivity()).personUnreadTv.setVisibility(View.VISIBLE);
                    }
                }
                ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uptime in milliseconds of the last 20 taps on toastTv, oldest at index 0; zeros stand for
     * taps not yet made.
     */
    long[] mHints = new long[20];

    /**
     * Shifts the history left and appends the newest tap, so mHints[0] holds the tap 19 taps
     * earlier. Twenty taps 400 ms apart span 7600 ms and open the dialog; twenty taps 600 ms apart
     * span 11400 ms and do not.
     */
    public void onDisplaySettingButton() {
        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHints[0] <= 10000) {
            dialog.show();
        }
    }

    @Override
    public void onData(Serializable extra, int status, boolean isCach, Object res) {

        // Each block compares the reply's status with one HttpConfig request type.
        if (status == HttpConfig.login.getType()) {
            try {
                JSONObject object = new JSONObject(res.toString());
                // The token is saved first, so the user info request that follows can use it.
                UserController.getInstance().saveToken(object.getString("token"));
                UserController.getInstance().infor(PersonFragment.this);
            } catch (Exception e) {
            }
        }

        if (status == HttpConfig.accBalance.getType()) {
            // "0.00" always gives two decimals, so 12.5 shows as "12.50". The balance goes on the
            // wallet row, and "subBalance" goes on the other fixed row with the prefix "未领取 "
            // (unclaimed). Each row is null-checked because the menu may lack it.
            DecimalFormat df = new DecimalFormat("0.00");
            double balance = Math.floor(JsonTool.getFloatMoney(res.toString(), "balance"));
            IconModel model = adapter.getItemById("d054329c0d38449af427a48c04ab25f8");
            if (model != null) {
                model.setDesc(df.format(JsonTool.getFloatMoney(res.toString(), "balance")));
                adapter.notifyDataSetChanged();
            }

            IconModel model2 = adapter.getItemById("e1134eb542068aef47e747bb0755b04f");
            if (model2 != null) {
                model2.setDesc("未领取 " + df.format(JsonTool.getFloatMoney(res.toString(), "subBalance")));
                adapter.notifyDataSetChanged();
            }

        }

        // The "cer" field is parsed as a CerModel. CHECKPASS shows 已认证 (verified), CHECKING shows
        // 认证中 (in review), and any other state shows 未认证 (not verified). Bad JSON or a missing row
        // lands in the catch.
        if (status == HttpConfig.cerGet.getType()) {
            try {
                String cer = JsonTool.getString(res.toString(), "cer");
                CerModel model = GsonTool.jsonToEntity(cer, CerModel.class);
                CerStatus status1 = CerStatus.getCer(model.getPplState());
                if (status1.equals(CerStatus.CHECKPASS)) {
                    adapter.getItemById("e2c6b59213fff40ce6018b953ce9094f").setDesc("已认证");
                    adapter.notifyDataSetChanged();
                } else if (status1.equals(CerStatus.CHECKING)) {
                    adapter.getItemById("e2c6b59213fff40ce6018b953ce9094f").setDesc("认证中");
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getItemById("e2c6b59213fff40ce6018b953ce9094f").setDesc("未认证");
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
            }

        }

        // extra carries the already parsed reply. The header is refreshed, then some of its fields
        // are copied into a CachUserModel that UserDao saves.
        if (status == HttpConfig.expertinfo.getType()) {
            try {
                UserInforOutModel infor = (UserInforOutModel) extra;
                refreshInfor(infor);
                CachUserModel cachUserModel = new CachUserModel();
                cachUserModel.setId(infor.getInfo().getId());
                cachUserModel.setSkilledDeptName(infor.getInfo().getSkilledDeptName());
                cachUserModel.setAvatar(infor.getInfo().getAvatar());
                cachUserModel.setHospitalName(infor.getInfo().getHospitalName());
                cachUserModel.setHospitalTileName(infor.getInfo().getHospitalTileName());
                cachUserModel.setName(infor.getInfo().getName());
                cachUserModel.setTel(infor.getInfo().getTel());
                UserDao.getInstance().save(cachUserModel);
            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage());
            }

        }

        if (status == HttpConfig.homePageConfig1.getType()) {

            // Saves the raw reply under today's key; obtainData reads it from this key on later
            // visits the same day.
            PreferceManager.getInsance().saveValueBYkey(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", System.currentTimeMillis()) + "homePage", res.toString());
            IconModels model = (IconModels) extra;
            List<IconModel> data = new ArrayList<>();
            List<List<IconModel>> d = model.getMe();
            boolean hasHd = false;
            boolean hasFxghy = false;
            for (int i = 0; i < d.size(); i++) {
                for (IconModel icon : d.get(i)) {
                    if (icon.getId().equals("e1134eb542068aef47e747bb0755b04f")) {
                        hasHd = true;
                    }
                    if (icon.getId().equals("2f8efe288d36370cb94a2a154d988551")) {
                        hasFxghy = true;
                    }
                    // The saved order count is applied only when it is above 0; otherwise the
                    // row's count is left unchanged.
                    if (icon.getId().equals(PageFlag.order.getId())) {
                        long unCount = PreferceManager.getInsance().getLongValue("unreadOrderQty");
                        if (unCount > 0) {
                            icon.setUnReadCount((int) unCount);
                        }
                    }
                    icon.setArrayIndex(i);
                    data.add(icon);
                }
            }

            adapter.setRes(data);
            if (!hasHd) {
                PageDao.getInstance().addOneByPage("hdbt");
            }
            if (!hasFxghy) {
                PageDao.getInstance().addOneByPage("fxghy");
            }
            if (hasHd) {
                long h5Count = PageDao.getInstance().getPageVisitCount("hdbt");
                adapter.getItemById("e1134eb542068aef47e747bb0755b04f").setUnReadCount(h5Count == 0 ? 10000 : 0);
            }
            if (hasFxghy) {
                long h5Count = PageDao.getInstance().getPageVisitCount("fxghy");
                adapter.getItemById("2f8efe288d36370cb94a2a154d988551").setUnReadCount(h5Count == 0 ? 10000 : 0);
            }
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).setPersonUnreadTvUnVisiable();
            // These requests are sent only now because their replies need the rows that were just
            // set.
            WalletController.getInstance().balance(PersonFragment.this);
            CerController.getInstance().quary(PersonFragment.this);
        }
    }

    /**
     * With null info, the header is left unchanged. The name line shows the phone number until
     * checkUserPerfectWithOutPage reports a completed profile.
     */
    public void refreshInfor(UserInforOutModel infor) {
        try {
            UserInforModel info = infor.getInfo();
            if (info != null) {

            } else {
                return;
            }
            UserController.getInstance().saveTel(info.getTel());
            ImageLoader.getInstance(getActivity(), R.drawable.default_image).displayImage(info.getAvater(), iconIv);
            if (!IntentTool.checkUserPerfectWithOutPage()) {
                nameTv.setText(info.getTel());
            } else {
                nameTv.setText(info.getName());
            }
            typeTv.setText(info.getSkilledDeptName());
            hospitalTv.setText(info.getHospitalName());
            titleTv.setText(info.getHospitalTileName());
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void onFail(Exception e, Object extra, String msg) {

    }

    @Override
    public void onConnectStart(Object extra) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onClick(View v) {
        try {
            // writeChildTextCach needs a ViewGroup. For targets that are not one, the cast throws
            // and the exception is ignored.
            writeChildTextCach((ViewGroup) v);
        } catch (Exception e) {

        }
        switch (v.getId()) {
            case R.id.helpTv://help
                IntentTool.walletHelp(getActivity());
                ((BaseActivity) getActivity()).writeCach("我-帮助指南");
                writeCach(((TextView) v).getText().toString());
                break;
            case R.id.settingImage:
                Logger.e("关于");
                ((BaseActivity) getActivity()).writeCach("我-设置");
                UMController.getInstance().count(UMController.me_about_click);
                IntentTool.setting(getActivity());
                break;
            case R.id.topLayout:
                Logger.e("关于");
                // Opening the profile editor and contacting customer service both need a completed
                // profile.
                if (!IntentTool.checkUserPerfect(getActivity())) {
                    return;
                }
                ((BaseActivity) getActivity()).writeCach("我-编辑资料-我的部分");
                UMController.getInstance().count(UMController.me_about_click);
                IntentTool.startPersonInfo(getActivity());
                break;
            case R.id.contactTv://contact customer service
                if(!IntentTool.checkUserPerfect(getActivity())){
                    return;
                }
                // The "im2CsId" preference holds the customer service account id; without it, the
                // click does nothing.
                String id = PreferceManager.getInsance().getValueBYkey("im2CsId");
                if (StringTools.isNullOrEmpty(id)) {
                    return;
                }
                // The conversation is created asynchronously with type 1. The log writes below run
                // right away, not after the reply.
                ConversationPresenter.getInstance().createConversation(1, id, new WebLisener() {
                    @Override
                    public void start(String code) {

                    }

                    @Override
                    public void data(Serializable data, String code) {
                        // The profile is checked again because the reply comes later. The saved
                        // conversation's id is passed to ChatActivity as "identify". Failures are
                        // silent.
                        if(!IntentTool.checkUserPerfect(getActivity())){
                            return;
                        }
                        ImConvr convr = (ImConvr) data;
                        ConversationPresenter.getInstance().saveConver(convr);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("identify", convr.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void fail(String msg, Exception code) {

                    }
                });
                ((BaseActivity) getActivity()).writeCach("我-联系客服");
                writeCach("客服电话");
                break;
            case R.id.feedbackTv://feed back
                ((BaseActivity) getActivity()).writeCach("我-意见反馈");
                IntentTool.startFeedBack(getActivity());
                writeCach(((TextView) v).getText().toString());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this, so later callbacks that touch them must stay
        // inside their try blocks.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields on the view that BaseFragment inflates before it is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, a RefreshEpertGroupInforEvent is posted. Data loading
        // and the guide anchored at the wallet row's view run only while the adapter has no rows.
        if (isVisibleToUser) {
            EventManager.getInstance().post(new RefreshEpertGroupInforEvent());
            try {
                if (adapter != null && adapter.getCount() == 0) {
                    obtainData();
                    View v = getViewByPosition(adapter.getIndexByIndex("d054329c0d38449af427a48c04ab25f8"));
                    if (v != null) {
                        UiGuideController.getInstance().person(getActivity(), v);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public void refreshVersionInfor(VersionModel m) {
        // Only stores the model; nothing else happens here.
        this.model = m;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the row view at adapter position pos. When the first visible position is 3 and there
     * are 5 children, positions 3 to 7 are on screen: pos 5 returns child 2, and pos 9 gets a new,
     * unattached view from the adapter.
     */
    public View getViewByPosition(int pos) {
        final int firstListItemPosition = lv.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + lv.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return lv.getAdapter().getView(pos, null, lv);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return lv.getChildAt(childIndex);
        }
    }

}
