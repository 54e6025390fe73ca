/*
 * Resets a forgotten password in one screen: the user enters a phone number, asks for an SMS code,
 * then sends the code together with a new password. setStep1 builds the screen, wires the
 * show-password icon, the code button and the submit button, and fills the phone field from the
 * stored user when it can. Once the code request succeeds, CountThread posts a message to
 * CountHandler about once a second, and the handler updates the button label and counts down the
 * shared count field. The button is disabled while the countdown runs and enabled again by a final
 * message from the thread.
 */
package com.yi.android.android.app.ac;

import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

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

public class PasswordFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in setStep1 with the no-argument constructor, so it delivers messages on the thread
     * that ran setStep1.
     */
    CountHandler handler;
    TextView verificationCode;
    ImageView pswShowIv;
    EditText step1PhoneEt, step1CodeEt, step1PswEt;
    /**
     * Remaining seconds of the countdown. The first countdown starts from 120, and every later one
     * starts from 60, because the reset message sets count to 60.
     */
    int count = 120;
    /**
     * Message codes for CountHandler: 1 shows a countdown tick with the button disabled, 0
     * restores the button.
     */
    private final int DISABLE_STAUES = 1, ABLE_STAUES = 0;
    /**
     * When true the password field shows plain text; the icon click flips it.
     */
    boolean isShow = false;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.find);
    }

    @Override
    protected void initView() {
        setStep1();
    }

    private void setStep1() {
        // The layout set here is the same one that getLayoutId returns.
        this.setContentView(R.layout.activity_find_psw_step_one);
        handler = new CountHandler();
        verificationCode = (TextView) findViewById(R.id.verificationCode);
        pswShowIv = (ImageView) this.findViewById(R.id.pswShowIv);
        pswShowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    isShow = false;
                    pswShowIv.setImageResource(R.drawable.psw_show);
                    step1PswEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    isShow = true;
                    pswShowIv.setImageResource(R.drawable.psw_noshow);
                    step1PswEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                step1PswEt.setSelection(step1PswEt.getText().length());
            }
        });
        verificationCode.setOnClickListener(this);
        findViewById(R.id.step1_main_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String phone = step1PhoneEt.getText().toString();
                String code = step1CodeEt.getText().toString();
                String psw = step1PswEt.getText().toString();

                // Checks run in order and stop at the first failure, each with its own toast:
                // empty phone, bad phone format, empty code, empty password, then length. The
                // length check accepts 6 to 16 characters, so 5 or 17 is refused.
                if (StringTools.isNullOrEmpty(phone)) {
                    ToastTool.show("手机号码不能为空");
                    return;
                }
                if (!PhoneTextIdentify.isMobileNO(phone)) {
                    ToastTool.show("手机号码格式不正确");
                    return;
                }
                if (StringTools.isNullOrEmpty(code)) {
                    ToastTool.show("验证码不能为空");
                    return;
                }
                if (StringTools.isNullOrEmpty(psw)) {
                    ToastTool.show("请输入密码");
                    return;
                }

                if (psw.length() < 6 || psw.length() > 16) {
                    ToastTool.show("请输入6-16位的密码");
                    return;
                }
                UserController.getInstance().resetPassword(new ViewNetCallBack() {
                    @Override
                    public void onConnectStart(Object o) {

                    }

                    @Override
                    public void onConnectEnd() {

                    }

                    @Override
                    public void onData(Serializable serializable, int i, boolean b, Object o) {
                        // A reply with code 0 closes the screen. Any other code shows the server's
                        // "message" text, and a reply that isn't valid JSON is ignored with no
                        // feedback.
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            if (jsonObject.getInt("code") == 0) {
                                ToastTool.show("密码重置成功");
                                finish();
                            } else {
                                Toast.makeText(PasswordFindActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFail(Exception e, Object o, String s) {
                        ToastTool.show("密码重置失败");
                    }
                }, phone, code, psw);
            }
        });
        step1PhoneEt = (EditText) this.findViewById(R.id.step1PhoneEt);
        step1CodeEt = (EditText) this.findViewById(R.id.step1CodeEt);
        step1PswEt = (EditText) this.findViewById(R.id.step1PswEt);

        try {
            // Any failure along this chain, for example no stored user, is caught and leaves the
            // phone field empty.
            String iphone = DbUserDao.getInstance().getUser(UserLoalManager.getInstance().getUserID()).getProfiles().getTel();
            step1PhoneEt.setText(iphone);
            step1PhoneEt.setSelection(step1PhoneEt.getText().toString().length());
            // With the phone filled in, focus moves to the code field.
            step1CodeEt.requestFocus();
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_psw_step_one;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verificationCode:
                if (verificationCode.isEnabled()) {
                    String phone = step1PhoneEt.getText().toString();
                    if (StringTools.isNullOrEmpty(phone)) {
                        ToastTool.show("手机号码不能为空");
                        return;
                    }
                    if (!PhoneTextIdentify.isMobileNO(phone)) {
                        ToastTool.show("手机号码格式不正确");
                        return;
                    }
                    // The final argument 2 is passed to sendPinCode as it stands.
                    UserController.getInstance().sendPinCode(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object o) {
                            // The button is disabled when the request starts, so it can't be
                            // tapped again while the request is open. A failed request or a
                            // non-zero code turns it back on.
                            verificationCode.setEnabled(false);
                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onData(Serializable serializable, int i, boolean b, Object o) {
                            try {
                                JSONObject jsonObject = new JSONObject(o.toString());
                                if (jsonObject.getInt("code") == 0) {
                                    // The countdown starts only after the server confirms the code
                                    // was sent.
                                    new CountThread().start();
                                } else {
                                    ToastTool.show(jsonObject.getString("message"));
                                    verificationCode.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(Exception e, Object o, String s) {
                            verificationCode.setEnabled(true);
                        }
                    }, phone, 2);

                }
                break;
        }
    }

    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages go through the normal dispatch first, then this method acts on msg.what.
            super.dispatchMessage(msg);
            if (msg.what == DISABLE_STAUES) {
                // The label shows count before it is lowered, so with count at 120 the first tick
                // reads 120s and leaves count at 119.
                verificationCode.setText("重新发送（" + count + "s）");
                count--;
                verificationCode.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                verificationCode.setEnabled(false);
            }
            if (msg.what == ABLE_STAUES) {
                // Resets the counter for the next request and gives the button back its send label
                // and normal colour.
                count = 60;
                verificationCode.setText("发送验证码");
                verificationCode.setTextColor(getResources().getColor(R.color.color_66666));
                verificationCode.setEnabled(true);
            }
        }
    }

    private class CountThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The thread reads count but never changes it; only the handler lowers it, one tick
            // per message. The loop ends once the handler has brought count to 0, about 120
            // seconds for the first countdown, and then the thread sends the reset message.
            while (count > 0) {

                handler.sendEmptyMessage(DISABLE_STAUES);
                try {
                    // Interruption or any other exception is logged and the loop carries on with
                    // the next tick.
                    sleep(1000);
                } catch (Exception e) {
                    Logger.e(e.getLocalizedMessage(), e);
                }
            }
            handler.sendEmptyMessage(ABLE_STAUES);
        }
    }
}
