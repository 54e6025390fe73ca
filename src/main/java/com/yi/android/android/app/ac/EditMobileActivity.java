/*
 * Lets the user change the bound phone number. initView fills the field with the current number
 * from the local user database. The verification button asks the server for a PIN for the typed
 * number, and the commit button sends the number and code. When a PIN request succeeds,
 * CountThread posts one tick per second to CountHandler, which shows the seconds left and keeps
 * the button disabled, then posts a reset that enables it again. count is shared by the two
 * classes: the thread reads it and the handler decrements it. After a successful commit, the new
 * number is written to the local user record and the screen closes.
 */
package com.yi.android.android.app.ac;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PhoneTextIdentify;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 手机
 */
public class EditMobileActivity extends BaseActivity {

    @Bind(R.id.mobileEt)
    EditText mobileEt;//手机
    @Bind(R.id.verificationCode)
    TextView verificationCode;//验证码
    @Bind(R.id.codeEt)
    EditText codeEt;//验证码
    @Bind(R.id.commitTv)
    TextView commitTv;//更新

    /**
     * Must exist before any CountThread starts, because the thread posts to it. initView creates
     * it.
     */
    CountHandler handler;
    /**
     * Seconds left in the countdown. The first request counts from 120, but the reset in
     * CountHandler sets it to 60, so later requests count down from 60.
     */
    int count = 120;
    /**
     * Message what-codes shared by CountThread and CountHandler: 1 means tick and 0 means reset.
     */
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        handler = new CountHandler();
        try {
            // Any link in this chain can throw when no user or profile is stored. The catch below
            // then leaves the field empty and opening the screen still works.
            mobileEt.setText(DbUserDao.getInstance().getUser(UserLoalManager.getInstance().getUserID()).getProfiles().getTel());
            // Moves the cursor to the end of the prefilled number.
            mobileEt.setSelection(mobileEt.getText().toString().length());
        } catch (Exception e) {

        }
    }

    @Override
    protected void initEvent() {
        verificationCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled while a request or countdown runs. This blocks a second code
                // request until a failed reply or the handler re-enables it.
                if (!verificationCode.isEnabled()) {
                    return;
                }
                // The number is validated here and again on commit, because either button can be
                // pressed first.
                String mobile = mobileEt.getText().toString();
                if (StringTools.isNullOrEmpty(mobile)) {
                    ToastTool.show("手机号码不能为空");
                    return;
                }
                if (!PhoneTextIdentify.isMobileNO(mobile)) {
                    ToastTool.show("手机号码格式不正确");
                    return;
                }
                // Disabling before the request is sent lets the guard above drop repeated taps
                // while the request is in flight.
                verificationCode.setEnabled(false);
                UserController.getInstance().sendPinCode(new ViewNetCallBack() {
                    @Override
                    public void onFail(Exception e, Object param, String url) {
                        verificationCode.setEnabled(true);
                    }

                    @Override
                    public void onConnectStart(Object param) {

                    }

                    @Override
                    public void onData(Serializable model, int type, boolean useCach, Object json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json.toString());
                            // Code 0 starts the countdown, which keeps the button disabled until
                            // the reset message. Any other code enables the button at once and
                            // shows the server's message.
                            if (jsonObject.getInt("code") == 0) {
                                new CountThread().start();
                            } else {
                                verificationCode.setEnabled(true);
                                ToastTool.show(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that fails to parse also enables the button, so the user can
                            // ask again.
                            e.printStackTrace();
                            verificationCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onConnectEnd() {
                    }
                }, mobile, 3);
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEt.getText().toString();
                String codeStr = codeEt.getText().toString();

                // Unlike the PIN button, commit has no guard against repeat taps, so each tap that
                // passes these checks sends a request.
                if (StringTools.isNullOrEmpty(mobile)) {
                    ToastTool.show("手机号码不能为空");
                    return;
                }
                if (!PhoneTextIdentify.isMobileNO(mobile)) {
                    ToastTool.show("手机号码格式不正确");
                    return;
                }

                if (StringTools.isNullOrEmpty(codeStr)) {
                    ToastTool.show("验证码不能为空");
                    return;
                }

                // The number and code captured at click time are what is sent.
                UserController.getInstance().updateBindMobile(new ViewNetCallBack() {
                    @Override
                    public void onFail(Exception e, Object param, String url) {
                        ToastTool.show("密码重置失败");
                    }

                    @Override
                    public void onConnectStart(Object param) {

                    }

                    @Override
                    public void onData(Serializable model, int type, boolean useCach, Object json) {
                        // The number stored locally is read from the field again when the reply
                        // arrives and is trimmed, so it is whatever the field holds at that
                        // moment. A reply that fails to parse is swallowed and shows no message.
                        try {
                            JSONObject jsonObject = new JSONObject(json.toString());
                            if (jsonObject.getInt("code") == 0) {
                                DbUserDao.getInstance().updateMobile(UserLoalManager.getInstance().getUserID(), mobileEt.getText().toString().trim());
                                ToastTool.show("手机号码重置成功");
                                finish();
                            } else {
                                ToastTool.show(jsonObject.getString("message"));
                            }

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onConnectEnd() {

                    }
                }, mobile, codeStr);

            }

        });
    }

    @Override
    public String obtainTitle() {
        // The title string comes from resources.
        return getResources().getString(R.string.resetPas);
    }

    /**
     * Created in initView with no looper argument, so it is bound to the creating thread's looper.
     * Views are touched only from here, never from CountThread. DISABLE_STAUES (1) is a tick and
     * ABLE_STAUES (0) is a reset.
     */
    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first. The tick and reset handling then runs for every
            // message, including posted ones.
            super.dispatchMessage(msg);
            if (msg.what == DISABLE_STAUES) {
                // The text shows count before the decrement. For example, the first tick shows 120
                // and leaves count at 119.
                verificationCode.setText("重新发送（" + count + "s）");
                count--;
                verificationCode.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                verificationCode.setEnabled(false);
            }
            if (msg.what == ABLE_STAUES) {
                count = 60;
                verificationCode.setText("发送验证码");
                verificationCode.setTextColor(getResources().getColor(R.color.color_66666));
                verificationCode.setEnabled(true);
            }
        }
    }

    /**
     * Runs off the main thread and never touches views. It only posts messages to handler.
     */
    private class CountThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop ends only once the handler has decremented count to 0. Each pass posts one
            // tick and sleeps about one second. An interrupted sleep is logged and the loop goes
            // on.
            while (count > 0) {
                handler.sendEmptyMessage(DISABLE_STAUES);
                try {
                    sleep(1000);
                } catch (Exception e) {
                    Logger.e(e.getLocalizedMessage(), e);
                }
            }
            // Posts one reset after the loop, which enables the button and restores count.
            handler.sendEmptyMessage(ABLE_STAUES);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_mobile;
    }


}
