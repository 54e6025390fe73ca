/*
 * Verifies the user by an SMS code before a later wallet step. initData shows the phone number
 * with its middle digits masked and closes the screen if no number is stored. The send button
 * requests a code, and a successful reply starts the same one-second CountThread and CountHandler
 * countdown used for password recovery. Submitting the code calls pinVerifyCode. A pinToken reply
 * with code 0 carries a PIN_TOKEN, which is passed to the add-card screen when the launch intent
 * has addCard, or otherwise to the password-setting screen. The screen then closes.
 */
package com.yi.android.android.app.ac.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.json.JSONObject;

public class WalletPersonVerActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.mobileIv)
    TextView mobileIv;
    @Bind(R.id.verificationCode)
    TextView verificationCode;
    @Bind(R.id.verCodeEt)
    TextView verCodeEt;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    /**
     * Read by CountThread's loop test and changed by CountHandler. volatile makes the handler's
     * decrements visible to the thread. It starts at 120, and after each reset it is 60.
     */
    volatile int count = 120;
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;
    CountHandler handler;
    CountThread countThread;
    /**
     * Taken from the launch intent in initData and passed on only to the add-card screen.
     */
    boolean fromMain = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_person_ver;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        verificationCode.setOnClickListener(this);
        sumbBtn.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        String phone = UserController.getInstance().getUserTel();
        // For an 11-digit number such as 12345678901, characters 3–6 ("4567") become "****",
        // giving 123****8901. Only those four positions are masked. A null or
        // shorter number throws, and the label is left unchanged.
        try {
            // show the number with its middle digits masked
            mobileIv.append(phone.substring(0, 3) + "****" + phone.substring(7));
        } catch (Exception e) {

        }
        // On an empty number the screen closes before the handler is created, which is why
        // onDestroy checks the handler for null.
        if (StringTools.isNullOrEmpty(phone)) {
            ToastTool.show("手机号码不能为空");
            finish();
            return;
        }
        handler = new CountHandler();
        fromMain = getIntent().getBooleanExtra("fromMain",false);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wIdVer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sumbBtn:
                String vercode = verCodeEt.getText().toString();
                // An empty code only shows the message; the screen stays open for the code.
                if (StringTools.isNullOrEmpty(vercode)) {
                    ToastTool.show("验证码不能为空");
                    return;
                }
                // The reply arrives in the pinToken branch of onData.
                CommonController.getInstance().pinVerifyCode(this, UserController.getInstance().getUserTel(), vercode);
                break;
            case R.id.verificationCode:
                // The button is not disabled when the request goes out here. It becomes disabled
                // with the first countdown tick, and from then on taps return early.
                if (!verificationCode.isEnabled()) {
                    return;
                }
                String phone = UserController.getInstance().getUserTel();
                UserController.getInstance().sendPinCode(this, phone, 4);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        if (countThread != null) {
            countThread.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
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
        // Re-enables the send button after a failed request, unless a countdown is already
        // running.
        if (countThread == null || !countThread.isAlive()) {
            verificationCode.setEnabled(true);
        }
    }

    @Override
    public void onData(Serializable key, int type, boolean changed, Object data) {
        // Only pinToken replies take this branch; every other reply type falls through to the
        // send-code handling below.
        if (type == HttpConfig.pinToken.getType()) {
            int code = JsonTool.getInt(data.toString(), "code");
            // Any nonzero code shows a fixed failure toast rather than the server message, and the
            // screen stays open for another try.
            if (code != 0) {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String pintToken = JsonTool.getString(data.toString(), "PIN_TOKEN");
            // The addCard extra selects the destination; without it, the token goes to the
            // password-setting screen.
            if(getIntent().getBooleanExtra("addCard",false)){
//                添加银行卡
                IntentTool.walletAddCard(this, pintToken,fromMain);
                this.finish();
                return;
            }
            IntentTool.walletPassSet(this, pintToken);
            this.finish();
            return;
        }
        try {
            JSONObject localJson = new JSONObject(data.toString());
            if (localJson.getInt("code") == 0) {
                // A new thread starts only when none is alive, so two threads never post ticks at
                // once.
                if (countThread == null || !countThread.isAlive()) {
                    countThread = new CountThread();
                    countThread.start();
                }
            } else {
                ToastTool.show(localJson.getString("message"));
                verificationCode.setEnabled(true);
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the button keeps whatever state it had.
            e.printStackTrace();
        }

    }

    /**
     * Same one-second ticker as in WalletPassFindActivity: the handler decrements count and this
     * loop only reads it. An interrupt during sleep ends the loop.
     */
    private class CountThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (count > 0) {
                handler.sendEmptyMessage(DISABLE_STAUES);
                try {
                    sleep(1000);
                } catch (Exception e) {
                    return;
                }
            }
            handler.sendEmptyMessage(ABLE_STAUES);

        }
    }

    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == DISABLE_STAUES) {
                // The label shows the value before the decrement. With count at 120, the first
                // tick shows 120s and the last shows 1s.
                verificationCode.setText("重新发送（" + count + "s）");
                count--;
                verificationCode.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                verificationCode.setEnabled(false);
            }
            if (msg.what == ABLE_STAUES) {
                // Sets the length of the next countdown to 60 seconds, replacing the initial 120.
                count = 60;
                verificationCode.setText("发送验证码");
                verificationCode.setTextColor(getResources().getColor(R.color.color_66666));
                verificationCode.setEnabled(true);
            }
        }
    }


}
