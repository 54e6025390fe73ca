/*
 * Login screen that takes a phone number plus either an SMS code or a password, sends the login
 * request through UserController, and on a successful JSON reply stores the token and user profile
 * before opening the profile-completion or main screen. A toggle switches the second input between
 * code and password modes through chageView. The send-code button starts a CountThread that posts
 * ticks to CountHandler, which updates the shared count field and button state on the main thread.
 * canRun stops that thread once the screen is destroyed, and a LoginFinishEvent closes the screen.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.event.LoginFinishEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is itself the network callback for the login and voice-code requests, so their
 * replies arrive in onData and onFail below.
 */
public class LoginLocalActivity extends BaseActivity implements ViewNetCallBack, View.OnClickListener {


    @Bind(R.id.mobileEt)
    EditText mobileEt;
    @Bind(R.id.passwordTv)
    View passwordTv;
    @Bind(R.id.rootLayout)
    View rootLayout;
    @Bind(R.id.sonLayout)
    View sonLayout;
    @Bind(R.id.codeEt)
    EditText codeEt;
    @Bind(R.id.loginBt)
    TextView loginBt;
    @Bind(R.id.agreementTv)
    TextView agreementTv;
    @Bind(R.id.sendSmsBt)
    TextView sendSmsBt;
    @Bind(R.id.voiceBt)
    TextView voiceBt;
    @Bind(R.id.typeLayout)
    TextView typeLayout;
    @Bind(R.id.containerLayout)
    LinearLayout containerLayout;
    @Bind(R.id.codeDriver)
    View codeDriver;

    /**
     * Created in initData; CountThread dereferences it for every tick, so it must exist before a
     * countdown starts.
     */
    CountHandler handler;
    /**
     * Message codes for CountHandler: DISABLE_STAUES is one countdown tick, and ABLE_STAUES resets
     * the send button.
     */
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;
    /**
     * Written on the main thread in onDestroy and read by the countdown thread's loop; volatile
     * makes the thread see the change.
     */
    private volatile boolean canRun = true;

    @Override
    public String obtainTitle() {
        return "登录";
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy so a destroyed screen no longer receives
        // LoginFinishEvent.
        EventManager.getInstance().register(this);
        uploaddialog = DialogFacory.getInstance().createProgressRunDialog(this, "登录中");
        // With CHANGING enabled, the container animates its resizing when chageView shows or hides
        // sendSmsBt and codeDriver.
        LayoutTransition transition = new LayoutTransition();
        containerLayout.setLayoutTransition(transition);
        transition.enableTransitionType(LayoutTransition.CHANGING);
        loginBt.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        sendSmsBt.setOnClickListener(this);
        voiceBt.setOnClickListener(this);
        passwordTv.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
        sonLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Prefills the phone number that login() stores under "lastUserName" on every reply it
        // parses.
        String lastName =PreferceManager.getInsance().getValueBYkey("lastUserName");
        if (!StringTools.isNullOrEmpty(lastName)){
            mobileEt.setText(lastName);
            mobileEt.requestFocus();
        }
        // Applies the initial CODELOGIN mode before the first toggle.
        chageView();
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two modes; chageView also clears codeEt, so a typed code or
                // password is not carried into the other mode.
                currentLoginType=(currentLoginType==CODELOGIN?PASSLOGIN:CODELOGIN);
                chageView();
            }
        });
    }

    /**
     * Reconfigures the shared codeEt input, its send button and the labels for currentLoginType;
     * any value other than the two constants changes nothing.
     */
    private void chageView(){
            switch (currentLoginType){
                case CODELOGIN:
                    codeEt.setHint("请输入验证码");
                    codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    codeDriver.setVisibility(View.VISIBLE);
                    sendSmsBt.setVisibility(View.VISIBLE);
                    typeLayout.setText("密码登录");
                    codeEt.setText("");
                    loginBt.setText("注册/登录");
                    // Shows digits unmasked, undoing the PasswordTransformationMethod set by the
                    // PASSLOGIN branch.
                    codeEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    break;
                case PASSLOGIN:
                    codeEt.setHint("请输入密码");
                    codeEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    codeEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Password mode needs no SMS code, so the send button and its divider are
                    // removed from layout.
                    codeDriver.setVisibility(View.GONE);
                    sendSmsBt.setVisibility(View.GONE);
                    typeLayout.setText("验证码登录");
                    codeEt.setText("");
                    loginBt.setText("登录");
                    break;
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including on return from another screen, and
        // clears the stored user data and cached user so no earlier session survives into a new
        // login.
        UserLoalManager.getInstance().clearUserData(this);
        UserDao.getInstance().remove();
        CommonController.getInstance().config();
        CommonController.getInstance().configShare();
    }

    @Override
    protected void initData() {

        handler = new CountHandler();


    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onConnectStart(Object extra) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object extra, String methed) {
        // Handles a failure of any request that uses this activity as callback, the voice-code
        // request included, by dismissing the progress dialog and showing the login-failed text.
        uploaddialog.dismiss();
        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onData(Serializable body, int request, boolean fromCache, Object result) {

        // Voice-code reply: code 0 confirms that a call is coming; otherwise the server message is
        // shown only when it is non-empty.
        if (request==HttpConfig.voiceSmGet.getType()){
            BaseModel baseModel=((BaseModel)body);
            if (baseModel.getCode()==0){
                Toast.makeText(this,"发送成功，请注意接听电话",Toast.LENGTH_LONG).show();
            }else{
                if (!StringTools.isNullOrEmpty(baseModel.getMessage()))
                Toast.makeText(this,baseModel.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        // Both login variants pass the raw JSON reply in result, which login() parses itself.
        if (request==HttpConfig.login.getType()||request==HttpConfig.loginYzm.getType()) {
            login(result.toString());
        }
    }

    /**
     * Parses the login reply. A non-zero "code" shows the server message and stops. Otherwise it
     * stores the token, user id and phone, builds the cached user and opens the next screen. An
     * empty profile name takes the incomplete-profile route and returns early. Any exception
     * thrown along the way ends in the catch block with the failure message.
     */
    private void login(String body) {
        try {
            // Saved before the code check, so the number is prefilled next time even when this
            // attempt fails.
            PreferceManager.getInsance().saveValueBYkey("lastUserName",mobileEt.getText().toString());
            JSONObject jsonObject = new JSONObject(body.toString());
            if (jsonObject.getInt("code") != 0) {
                uploaddialog.dismiss();
                ToastTool.show(jsonObject.getString("message"));
                return;
            }
            UserController.getInstance().saveToken(jsonObject.getString("token"));
            CommonController.getInstance().jpush();
            IntentTool.startDownLoadEWMService(getApplicationContext());
            // The "userProfile" object of the reply is mapped to UserInforModel, whose id, phone
            // and name drive the rest of this method.
            UserInforModel userInforModel = GsonTool.jsonToEntity(JsonTool.getString(body, "userProfile"), UserInforModel.class);
            UserLoalManager.getInstance().saveID(userInforModel.getId());
            UserLoalManager.getInstance().saveToken(jsonObject.getString("token"));
            UserController.getInstance().saveToken(jsonObject.getString("token"));
            UserController.getInstance().saveTel(userInforModel.getTel());
            PageDao.getInstance().addOneByPage("login");
            CachUserModel cachUserModel = new CachUserModel();

            cachUserModel.setId(userInforModel.getId());
            cachUserModel.setTel(userInforModel.getTel());
            uploaddialog.dismiss();
           final   String isReg = JsonTool.getString(body, "isReg");
            // Stores the "isReg" flag as returned, and the branch below checks it.
            PreferceManager.getInsance().saveValueBYkey("isReg",isReg);
            // No name means the profile is incomplete. Only the id and phone are cached. A new
            // registration ("1") then goes to the profile-completion screen and any other value
            // goes to main. Granting or denying the storage permission leads to the same screen.
            if (StringTools.isNullOrEmpty(userInforModel.getName())) {
                UserDao.getInstance().save(cachUserModel);
                uploaddialog.dismiss();

                if (isReg.equals("1")) {

                    PermissUtil.checkSinglePermiss(LoginLocalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onGuarantee(String permission, int position) {
                            IntentTool.prefectInforFromReg(LoginLocalActivity.this);
                            finish();
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            IntentTool.prefectInforFromReg(LoginLocalActivity.this);
                            finish();
                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }else{
                    PermissUtil.checkSinglePermiss(LoginLocalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onGuarantee(String permission, int position) {
                            IntentTool.startMain(LoginLocalActivity.this);
                            finish();
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            IntentTool.startMain(LoginLocalActivity.this);
                            finish();

                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
                // Keeps the incomplete-profile route from reaching the full cache and the success
                // toast below.
                return;
            }
            // Complete profile: the name and hospital, title, avatar and department fields are
            // copied into the cached user before saving.
            cachUserModel.setName(userInforModel.getName());
            UserController.getInstance().obainInfor();
            cachUserModel.setHospitalTileName(userInforModel.getHospitalTileName());
            cachUserModel.setHospitalName(userInforModel.getHospitalName());
            cachUserModel.setAvatar(userInforModel.getAvatar());
            cachUserModel.setSkilledDeptName(userInforModel.getSkilledDeptName());
            UserDao.getInstance().save(cachUserModel);
            uploaddialog.dismiss();


            Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
            // The storage permission prompt does not change the outcome: both grant and denial
            // open the main screen and close this one.
            PermissUtil.checkSinglePermiss(LoginLocalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onGuarantee(String permission, int position) {
                    IntentTool.startMain(LoginLocalActivity.this);
                    finish();
                }

                @Override
                public void onDeny(String permission, int position) {
                    IntentTool.startMain(LoginLocalActivity.this);
                    finish();

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onFinish() {

                }
            });


        } catch (Exception e) {
            // Reached for malformed JSON, a missing key or any other exception in the steps above.
            uploaddialog.dismiss();
            Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Mode values used by chageView, the type toggle and the login click.
     */
    public static final int CODELOGIN=1;
    public static final int PASSLOGIN=2;


    int currentLoginType=CODELOGIN;

    /**
     * Delivered on the main thread; any non-null LoginFinishEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginFinishEvent event) {

        if (event == null) {
            return;
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread sees this at its next loop check, after at most one more one-second
        // sleep, and then still posts ABLE_STAUES.
        canRun = false;
        EventManager.getInstance().unregister(this);
    }


    RunProgressDialog uploaddialog;

    /**
     * Seconds left on the resend countdown. It starts at 120 for the first countdown, but
     * CountHandler resets it to 60 afterwards, so later countdowns run 60 ticks. Only the main
     * thread changes it, and the countdown thread reads it.
     */
    int count = 120;

    // Ticks the resend countdown once a second, then re-enables the send button
    private class CountThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Each pass posts one tick and sleeps a second. From 120, the labels run from 120s
            // down to 1s, and the loop breaks once the handler has brought count to 0.
            while (canRun) {
                if (count > 0) {
                    handler.sendEmptyMessage(DISABLE_STAUES);
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        Logger.e(e.getLocalizedMessage(), e);
                    }
                } else {
                    break;
                }
            }
            // Sent whether the loop ended by count reaching zero or by canRun turning false.
            handler.sendEmptyMessage(ABLE_STAUES);
        }
    }

    @Override
    public void onClick(View v) {
        // Requires a non-empty phone number and code or password, then shows the progress dialog
        // and calls loginYzm or login for the current mode; the reply returns to this activity's
        // onData or onFail.
        if (v == loginBt) {
            String tel = mobileEt.getText().toString();
            String pinCode = codeEt.getText().toString();
            if (StringTools.isNullOrEmpty(tel)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringTools.isNullOrEmpty(pinCode)) {
                Toast.makeText(this, currentLoginType==CODELOGIN?"验证码不能为空":"密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            uploaddialog.show();
            if (currentLoginType==CODELOGIN)
            UserController.getInstance().loginYzm(this, tel, pinCode);
            else UserController.getInstance().login(this, tel, pinCode);
        }
        if (v == agreementTv) {

            IntentTool.agreement(this);

        }
        // Tapping the container, sonLayout or rootLayout hides the soft keyboard for both inputs.
        if (v==containerLayout){
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mobileEt.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(codeEt.getWindowToken(), 0);

        }

        if (v==sonLayout){
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mobileEt.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(codeEt.getWindowToken(), 0);
        }
        if (v==rootLayout){
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mobileEt.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(codeEt.getWindowToken(), 0);
        }
        // Opens LoginActivity and closes this screen.
        if (v==passwordTv){
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // Asks for confirmation with the number shown, then requests a voice code; the reply
        // arrives in onData as a voiceSmGet request.
        if (v==voiceBt){
            final String tel = mobileEt.getText().toString();
            if (StringTools.isNullOrEmpty(tel)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            final SelectDialog dialog=new SelectDialog(this);
            dialog.setMessage("是否通过"+tel+"接收语音验证码？");
            dialog.onSureClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    UserController.getInstance().voiceSms(LoginLocalActivity.this, tel);
                }
            });
            dialog.show();
        }
        if (v == sendSmsBt) {
            // The button stays disabled while a request or countdown is running, so further taps
            // are ignored.
            if (!v.isEnabled()){
                return;
            }
            String tel = mobileEt.getText().toString();
            if (StringTools.isNullOrEmpty(tel)) {
                ToastTool.show("手机号码不能为空");
                return;
            }
            try{
                // Only checks that the text parses as a long: "138 0000" fails, and so does a
                // number too long for a long. "+8613800000000" parses but then fails the
                // leading-"1" check below.
                Long.parseLong(tel);

            }catch(Exception e){
                ToastTool.show("手机号码格式错误");
                return;
            }
            if (!tel.startsWith("1")){
                ToastTool.show("手机号码格式错误");
                return;
            }
            codeEt.requestFocus();
            // Uses its own callback, so the login dialog is not involved. The button is disabled
            // at connect start and re-enabled on failure or a non-zero code. Code 0 starts a new
            // CountThread, which keeps it disabled until the countdown ends.
            UserController.getInstance().sendPinCode(new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object extra) {
                    sendSmsBt.setEnabled(false);
                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onFail(Exception e, Object extra, String methed) {
                    sendSmsBt.setEnabled(true);
                }

                @Override
                public void onData(Serializable body, int request, boolean fromCache, Object result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getInt("code") == 0) {
                            CountThread countThread = new CountThread();
                            countThread.start();
                        }else{
                            ToastTool.show(jsonObject.getString("message"));
                            sendSmsBt.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, tel, 0);
        }
    }

    /**
     * Created in initData on the main thread, so its messages run there and may touch the views
     * directly.
     */
    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == DISABLE_STAUES) {

                // Shows the current count and then decrements it. Starting from 120, the fifth
                // tick takes count to 115 and reveals voiceBt. After a reset to 60, the first tick
                // already passes the check.
                sendSmsBt.setText("重新发送（" + count + "s）");
                count--;
                sendSmsBt.setTextColor(getResources().getColor(R.color.color_c2c2c2));

                sendSmsBt.setEnabled(false);
                if (count<=115){
                    voiceBt.setVisibility(View.VISIBLE);
                }
            }
            if (msg.what == ABLE_STAUES) {
                // Later countdowns start from 60 rather than the initial 120.
                count = 60;
                sendSmsBt.setText("发送验证码");

                sendSmsBt.setTextColor(getResources().getColor(R.color.color_66666));
                sendSmsBt.setEnabled(true);

            }

        }
    }
}
