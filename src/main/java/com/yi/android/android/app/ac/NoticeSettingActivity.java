/*
 * Shows and saves the user's notification switches, drawing them from two servers with separate
 * callbacks. initData requests four IM profile fields through FriendPresenter, whose answer
 * arrives in data(), and the expert profile through ExpertController, whose answer arrives in
 * onData(). Each handler fills its toggles and sets its own loaded flag. onStop checks both flags,
 * then pushes the switch states to the IM profile, sends the SMS flag through UserController,
 * writes a local NoticeSettingData row and stores inverted "close" flags in preferences.
 */
package com.yi.android.android.app.ac;

import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NoticeSettingDao;
import android.yi.com.imcore.cach.database.NoticeSettingData;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.nightonke.jellytogglebutton.State;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.ExpertController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.push.PushFactory;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Notification settings screen. The IM profile supplies the push toggles and the expert profile
 * supplies the SMS toggle, and all four are written back every time the screen stops once both
 * have loaded.
 */
public class NoticeSettingActivity extends BaseActivity implements WebLisener, ViewNetCallBack {

    /**
     * These four fields are filled by the generated ViewBinder when initView calls
     * ButterKnife.bind, so they stay null until then.
     */
    @Bind(R.id.noticeToggBt)
    JellyToggleButton noticeToggBt;

    @Bind(R.id.soundToggBt)
    JellyToggleButton soundToggBt;

    @Bind(R.id.vberToggBt)
    JellyToggleButton vberToggBt;

    @Bind(R.id.smsToggBt)
    JellyToggleButton smsToggBt;

    @Override
    public String obtainTitle() {
        // The screen gets an empty title.
        return "";
    }

    @Override
    protected void initView() {
        // initData calls smsToggBt straight away, so the binding has to be done before initData
        // runs.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        List<String> strings = new ArrayList<String>();
        strings.add("ext_pushOpen");
        strings.add("ext_pushDetail");
        strings.add("ext_pushVoice");
        strings.add("ext_pushShake");
        // Of the four keys asked for, setDefalut reads only ext_pushOpen, ext_pushVoice and
        // ext_pushShake.
        FriendPresenter.getInstance().userProfileGet(strings, UserLoalManager.getInstance().getUserID(), this);
        ExpertController.getInstance().profileInfor2(this, UserController.getInstance().getUid());

        smsToggBt.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float v, State state, JellyToggleButton jellyToggleButton) {
                // The long toast shows each time the SMS switch reaches the RIGHT (on) state;
                // turning it off shows nothing.
                if (state == State.RIGHT) {
                    Toast.makeText(NoticeSettingActivity.this, "短信提醒为辅助提醒，开启提醒后，当收到患者消息15分钟未回复，则系统发送短信进行提醒。", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Set when the IM profile and the SMS setting have come; until both have, the toggles show
     * the layout's defaults, not the user's settings.
     */
    boolean pushLoaded, smsLoaded;

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop once the settings have loaded, even if nothing changed. Any
        // exception ends the remaining saves silently, so later steps may not run.
        if (!pushLoaded || !smsLoaded) {
            return;
        }
        try {
            // The second argument is always true here, whatever the screen shows.
            FriendPresenter.getInstance().updateUserProfile(noticeToggBt.isChecked(), true, soundToggBt.isChecked(), vberToggBt.isChecked());
            saveSms();
            NoticeSettingData noticeSettingData = new NoticeSettingData();
            // The local row stores each switch as 1 for on and 0 for off.
            noticeSettingData.setNoPenNew(noticeToggBt.isChecked() ? 1 : 0);
            noticeSettingData.setOpenSound(soundToggBt.isChecked() ? 1 : 0);
            noticeSettingData.setOpenVeber(vberToggBt.isChecked() ? 1 : 0);
            noticeSettingData.setSmsOpen(smsToggBt.isChecked() ? 1 : 0);
            noticeSettingData.setUserId(UserController.getInstance().getUid());
            NoticeSettingDao.getInstance().saveDate(noticeSettingData);
            // The preference keys hold the opposite sense: "0" means the switch is on and "1"
            // means it is off, so a checked notice toggle saves closeNotice as "0".
            PreferceManager.getInsance().saveValueBYkey("closeNotice", (noticeToggBt.isChecked() ? 0 : 1) + "");
            PreferceManager.getInsance().saveValueBYkey("closeSound", (soundToggBt.isChecked() ? 0 : 1) + "");
            PreferceManager.getInsance().saveValueBYkey("closeV", (vberToggBt.isChecked() ? 0 : 1) + "");

        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_setting;
    }

    @Override
    public void data(Serializable serializable, String url) {
        // Only the userProfileGet response is handled; any other url is ignored and leaves
        // pushLoaded false.
        if (url.equals(RequestKey.userProfileGet)) {
            ImUserFriendModel imUserFriendModel = (ImUserFriendModel) serializable;
            setDefalut(imUserFriendModel.getProfiles());
            pushLoaded = true;

        }
    }

    @Override
    public void fail(String s, Exception e) {

    }

    @Override
    public void start(String s) {

    }

    /**
     * 更新数据
     */
    void setDefalut(ImProfile textUserProfile) {
        // A missing or empty value counts as on, and any other value counts as on only if it is
        // exactly "1". For example "" gives on, "1" gives on and "0" gives off.
        noticeToggBt.setChecked(StringTools.isNullOrEmpty(textUserProfile.getExt_pushOpen()) || textUserProfile.getExt_pushOpen().equals("1"));
        soundToggBt.setChecked(StringTools.isNullOrEmpty(textUserProfile.getExt_pushVoice()) || textUserProfile.getExt_pushVoice().equals("1"));
        vberToggBt.setChecked(StringTools.isNullOrEmpty(textUserProfile.getExt_pushShake()) || textUserProfile.getExt_pushShake().equals("1"));
    }

    void saveSms() {
        HashMap<String, Object> value = new HashMap<>();
        // The server flag is "1" for on and "2" for off, not 0 and 1. The reply to this update
        // comes back through onData and falls to its logging branch.
        value.put("pushSms", smsToggBt.isChecked() ? "1" : "2");
        UserController.getInstance().inforUpdate(this, value);

    }


    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable serializable, int i, boolean b, Object o) {
        // smsLoaded is set before any parsing, so a malformed reply still counts as loaded, and
        // the toggle then shows the device default from setDefalutSms.
        if (i == HttpConfig.profileGet2.getType()) {
            smsLoaded = true;
            Logger.e(o.toString() + "获取数值");
            try {
                // The SMS flag is nested: the reply's "userProfile" value is itself parsed as JSON
                // to get "pushSms". Any value other than "1", "2" included, leaves the toggle off.
                String object = JsonTool.getString(o.toString(), "userProfile");
                String pushSms = JsonTool.getString(object, "pushSms");
                if (StringTools.isNullOrEmpty(pushSms)) {
                    //设为默认值
                    setDefalutSms();
                    return;
                }
                smsToggBt.setChecked(pushSms.equals("1"));
            } catch (Exception e) {
                setDefalutSms();
            }
        } else {
            // Replies of any other type, such as the one from saveSms, are only logged.
            Logger.e("保存成功" + o.toString());
        }
    }

    private void setDefalutSms() {
        //如果小米或华为
        if (PushFactory.getInstance().isHwDevice() || PushFactory.getInstance().isXmDevice()) {
            // The default is off for the two device kinds that PushFactory reports and on for
            // every other device.
            smsToggBt.setChecked(false);
        } else {
            smsToggBt.setChecked(true);
        }
    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }
}
