/*
 * Lets the user set a new six-digit wallet payment password by proving ownership of the stored
 * phone number with an SMS code. Tapping the code button disables it and sends the request. A
 * successful reply in onData starts a CountThread, which posts one message per second to
 * CountHandler. The handler updates the label, decrements count and finally re-enables the button.
 * The submit button checks the password and code locally before passing them to
 * WalletController.setPassCode. onData tells the two replies apart by type and closes the screen
 * when the set-password reply has code 0.
 */
package com.yi.android.android.app.ac.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.json.JSONObject;

public class WalletPassFindActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.verificationCode)
    TextView verificationCode;
    @Bind(R.id.step1CodeEt)
    EditText step1CodeEt;
    @Bind(R.id.step1PswEt)
    EditText step1PswEt;
    @Bind(R.id.pswShowIv)
    ImageView pswShowIv;
    /**
     * Whether the password field currently shows plain text. Starts false and is flipped by the
     * eye icon.
     */
    boolean isShow = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find__wallet_find_psw_safe;
    }


    /**
     * Seconds left on the resend countdown. The first countdown runs from 120. Each reset at the
     * end sets it to 60, so later countdowns on the same screen run for 60 seconds.
     */
    int count = 120;
    /**
     * Message codes for CountHandler. 1 is a tick that shows the seconds and keeps the button
     * disabled; 0 ends the countdown and restores the button.
     */
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;
    CountHandler handler;
    CountThread countThread;


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The handler must exist before any reply can start a CountThread, because the thread
        // posts every tick to it.
        handler = new CountHandler();
        verificationCode.setOnClickListener(this);
        pswShowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow){
                    isShow = false;
                    pswShowIv.setImageResource(R.drawable.psw_show);
                    step1PswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // After switching the transformation method, the cursor is put back at the end
                    // of the typed text.
                    step1PswEt.setSelection(step1PswEt.getText().length());
                }else{
                    isShow = true;
                    pswShowIv.setImageResource(R.drawable.psw_noshow);
                    step1PswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    step1PswEt.setSelection(step1PswEt.getText().length());
                }

            }
        });
        findViewById(R.id.sumbBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wFindP);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verificationCode:
                // The button stays disabled while a send is pending or the countdown runs, so
                // repeat taps send no second code.
                if (!verificationCode.isEnabled()) {
                    return;
                }
                verificationCode.setEnabled(false);
                String phone = UserController.getInstance().getUserTel();
                // The button stays disabled until onData or onFail decides whether it may be used
                // again.
                UserController.getInstance().sendPinCode(this, phone, 4);
                break;
            case R.id.sumbBtn:
                // Checks run in order: empty password, length other than six, then empty code. The
                // first failing check shows its toast and nothing is sent. For example, "12345"
                // passes the first check and stops at the second.
                String psw = step1PswEt.getText().toString();
                if (StringTools.isNullOrEmpty(psw)) {
                    ToastTool.show("密码不能为空");
                    return;
                }
                if (psw.length() != 6) {
                    ToastTool.show("请输入6位安全密码");
                    return;
                }
                String code = step1CodeEt.getText().toString();
                if (StringTools.isNullOrEmpty(code)) {
                    ToastTool.show("验证码不能为空");
                    return;
                }
                // On success, the setPayPass branch of onData shows a toast and closes this
                // screen.
                WalletController.getInstance().setPassCode(this, code, psw);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initEvent() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    @Override
    public void onConnectStart(Object initiator) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object initiator, String msg) {
        // A failed request re-enables the send button, unless a countdown is running, so the
        // user can retry.
        if (countThread == null || !countThread.isAlive()) {
            verificationCode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The interrupt ends the thread's sleep, and run returns without posting the reset
        // message. Removing all queued messages stops ticks that were already posted from touching
        // views after destruction.
        if (countThread != null) {
            countThread.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onData(Serializable key, int type, boolean changed, Object data) {
        // Responses are told apart by type. Only the code-send and set-password types are
        // handled; others are ignored.
        if (type == HttpConfig.sendPinCode.getType()) {
            try {
                JSONObject localJson = new JSONObject(data.toString());
                // code 0 means the code was sent, and only then does the countdown start. A parse
                // error is printed and re-enables the button.
                if (localJson.getInt("code") == 0) {
                    countThread = new CountThread();
                    countThread.start();
                } else {
                    ToastTool.show(localJson.getString("message"));
                    verificationCode.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                verificationCode.setEnabled(true);
            }
            return;
        }
        if (type == HttpConfig.setPayPass.getType()) {
            // Any nonzero code keeps the screen open and shows the message field from the same
            // response.
            int code = JsonTool.getInt(data.toString(), "code");
            if (code == 0) {
                Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
                WalletPassFindActivity.this.finish();
            } else {
                Toast.makeText(this, JsonTool.getString(data.toString(), "message"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts one tick per second until count reaches 0, then posts the reset message. This loop
     * reads count but never changes it, so apart from an interrupt it ends only through the
     * handler's decrements.
     */
    private class CountThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (count > 0) {
                handler.sendEmptyMessage(DISABLE_STAUES);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // Exceptions other than an interrupt are only logged, and the loop moves on to
                    // the next tick.
                    Logger.e(e.getLocalizedMessage(), e);
                }
            }
            // Reached once the handler has brought count down to 0. This message restores the
            // label, colour and enabled state.
            handler.sendEmptyMessage(ABLE_STAUES);

        }
    }

    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == DISABLE_STAUES) {
                // The label shows count before the decrement. Starting at 120, the first tick
                // shows 120s and the 120th tick shows 1s, leaving count at 0.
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
}
