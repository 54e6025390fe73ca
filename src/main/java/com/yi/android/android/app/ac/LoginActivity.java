/*
 * Screen where a user enters a phone-number user name and password and signs in, or is sent on to
 * registration or password recovery. Typing an 11-character name triggers a server lookup whose
 * answer can switch the main button from login mode to a register mode that hides the password
 * field. The button or the keyboard send/enter key calls UserController.login with this activity
 * as callback, and onData parses the reply, stores the token and user profile, then opens either
 * the registration editor or the main screen. Each onResume first wipes any locally stored user,
 * and a LoginFinishEvent posted on the event bus closes the screen.
 */
package com.yi.android.android.app.ac;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.event.LoginFinishEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.userNmaeEt)
    EditText userNmaeEt;
    @Bind(R.id.pasEt)
    EditText pasEt;
    @Bind(R.id.loginBt)
    TextView loginBt;
    @Bind(R.id.registTv)
    TextView registTv;
    @Bind(R.id.passwordTv)
    TextView passwordTv;
    @Bind(R.id.rootLayout)
    ScrollView rootLayout;
    @Bind(R.id.sonLayout)
    ViewGroup sonLayout;
    @Bind(R.id.topLayout)
    LinearLayout topLayout;
    @Bind(R.id.noLoginToastTv)
    View noLoginToastTv;
    /**
     * Created in initView, shown before a button-triggered login and dismissed on every exit path
     * of onFail and onData.
     */
    RunProgressDialog uploaddialog;
    @Bind(R.id.containerLayout)
    LinearLayout containerLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Must run before any listener setup below, since every bound field is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy; without it onDataSynEvent never
        // receives LoginFinishEvent.
        EventManager.getInstance().register(this);
        uploaddialog = DialogFacory.getInstance().createProgressRunDialog(this,"登录中");
        LayoutTransition layoutTransition = new LayoutTransition();
        // Lets containerLayout animate when the password field and hint view are shown or hidden
        // by the text watcher; CHANGING is opt-in, so without enableTransitionType siblings would
        // jump rather than slide.
        containerLayout.setLayoutTransition(layoutTransition);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text doubles as its mode flag: text containing this character
                // means register mode, set by the existence check below, and the typed name is
                // handed to the registration screen instead of logging in.
                if (loginBt.getText().toString().contains("注")) {
                    IntentTool.regist(LoginActivity.this, userNmaeEt.getText().toString());
                    return;
                }

                String userName = userNmaeEt.getText().toString();
                final String password = pasEt.getText().toString();
                // Empty or null name or password never reaches the network; only a toast is shown
                // and the progress dialog stays hidden.
                if(StringTools.isNullOrEmpty(userName)||StringTools.isNullOrEmpty(password)){
                    Toast.makeText(LoginActivity.this, "用户名密码不能为空", Toast.LENGTH_LONG).show();
                }else{
                    uploaddialog.show();
                    UserController.getInstance().login(LoginActivity.this, userName,password);
                }

            }
        });
        // Prefills the name saved by onData on the previous login attempt and moves focus to the
        // password so only that has to be typed.
        String last = PreferceManager.getInsance().getValueBYkey("lastUserName");
        if (!StringTools.isNullOrEmpty(last)) {
            userNmaeEt.setText(last);
            pasEt.requestFocus();
        }

        userNmaeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 starts a lookup; each change that leaves the text at
                // 11 fires a new request, while 10 or 12 characters restore login mode at once.
                if (s.length() == 11){
                    final String query = s.toString();
                    UserController.getInstance().userExist(new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object obj) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }

                        @Override
                        public void onFail(Exception e, Object obj, String msg) {

                        }

                        @Override
                        public void onData(Serializable mServer, int type, boolean isSuc, Object obj) {
                            // The reply arrives asynchronously, so it is dropped if the screen is
                            // closing.
                            if(LoginActivity.this.isFinishing()) return;
                            // Dropped too if the user edited the name since the request went out;
                            // for example a reply for one number arriving after a digit was
                            // changed would otherwise toggle the form for the wrong number.
                            if (!query.equals(userNmaeEt.getText().toString())) return;
                            boolean isExist = false;
                            // A missing or unparsable result field yields -1, and only 0 switches
                            // to register mode; any other value leaves the form as it is.
                            int result = JsonTool.getIntWithDetalutValue(obj.toString(), "result", -1);
                            if (result == 0) {
                                isExist = true;
                            }
                            Logger.e(isExist + "    "+obj.toString());
                            if (isExist){
                                noLoginToastTv.setVisibility(View.VISIBLE);
                                pasEt.setVisibility(View.GONE);
                                loginBt.setText("立即注册");
                            }
                        }
                    },s.toString());
                }else {
                    // Undoes the register-mode changes made in onData above, restoring the
                    // password field and the login label.
                    noLoginToastTv.setVisibility(View.GONE);
                    pasEt.setVisibility(View.VISIBLE);
                    loginBt.setText("登  录");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Worked example: a 1920-pixel-high display gives screenHeight 1920 and keyHeight 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        pasEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //键盘上的发送键或回车键直接登录
                if (actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    // Returning false lets the system handle keys other than send or enter
                    // normally.
                    return false;
                }
                // Enter arrives as both a down and an up event; consuming the up event without
                // acting means a single key press logs in once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String userName = userNmaeEt.getText().toString();
                final String password = pasEt.getText().toString();
                if(StringTools.isNullOrEmpty(userName)||StringTools.isNullOrEmpty(password)){
                    Toast.makeText(LoginActivity.this, "用户名密码不能为空", Toast.LENGTH_LONG).show();
                }else{
                    UserController.getInstance().login(LoginActivity.this, userName,password);
                }
                // Consumed even when the fields were empty, so the keyboard action does nothing
                // further.
                return true;
            }
        });

        registTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.regist(LoginActivity.this);
            }
        });
        passwordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.passwordFind(LoginActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from registration, so any earlier session's
        // local user data and cached user record are cleared before a new login.
        UserLoalManager.getInstance().clearUserData(LoginActivity.this);
        UserDao.getInstance().remove();
        // The two config requests are issued after the clearing, on each resume.
        CommonController.getInstance().config();
        CommonController.getInstance().configShare();
    }

    @Override
    protected void initData() {
        // A launch carrying edite=true goes straight to the registration editor with the same
        // flag, leaving this screen beneath it in the stack.
        if (getIntent().getBooleanExtra("edite", false)) {
            Intent intent = new Intent(this, RegistActivity.class);
            intent.putExtra("edite", true);
            startActivity(intent);
        }
    }

    @Override
    public void onConnectStart(Object obj) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object obj, String msg) {
        // Any network failure of a login started here ends the progress state and reports failure;
        // failures of the existence check go to its own callback and are ignored.
        uploaddialog.dismiss();
        //登录失败关闭dialog
        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
    }


    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //键盘高度

    @Override
    public void onData(Serializable mServer, int type, boolean isSuc, Object obj) {
        // Only login replies are handled; other request types delivered to this callback are
        // ignored.
        if (type == HttpConfig.login.getType()) {
            try {
                // Saved before the response code is checked, so a rejected attempt still prefills
                // the name next time.
                PreferceManager.getInsance().saveValueBYkey("lastUserName", userNmaeEt.getText().toString());
                JSONObject jsonObject = new JSONObject(obj.toString());
                int result = jsonObject.getInt("code");
                // A nonzero code is a server-side rejection: its message is shown and nothing is
                // stored.
                if (result != 0) {
                    uploaddialog.dismiss();
                    ToastTool.show(jsonObject.getString("message"));
                    return;
                }
                Logger.e("token == " + jsonObject.getString("token"));

                // The token from the same reply is also saved through UserLoalManager and again
                // through UserController a few steps later.
                UserController.getInstance().saveToken(jsonObject.getString("token"));

                CommonController.getInstance().jpush();
                // 绑定极光

                IntentTool.startDownLoadEWMService(getApplicationContext());

                // A missing userProfile makes userInforModel null and its getId call throws, which
                // lands in the catch block as a failed login.
                String userJson = JsonTool.getString(obj.toString(), "userProfile");
                UserInforModel userInforModel = GsonTool.jsonToEntity(userJson, UserInforModel.class);
                UserLoalManager.getInstance().saveID(userInforModel.getId());
                UserLoalManager.getInstance().saveToken(jsonObject.getString("token"));

                UserController.getInstance().saveToken(jsonObject.getString("token"));
                UserController.getInstance().saveTel(userInforModel.getTel());

                CachUserModel cachUserModel = new CachUserModel();
                cachUserModel.setId(userInforModel.getId());
                cachUserModel.setTel(userInforModel.getTel());
                // A profile without a name is treated as incomplete: only id and phone are cached
                // and the registration editor opens with edite=true, while this activity stays
                // open.
                if (StringTools.isNullOrEmpty(userInforModel.getName())) {
                    uploaddialog.dismiss();
                    UserDao.getInstance().save(cachUserModel);
                    Intent intent = new Intent(this, RegistActivity.class);
                    intent.putExtra("edite", true);
                    startActivity(intent);
                    return;
                }
                // Complete profiles only: counts a visit to the login page and requests the full
                // user information.
                PageDao.getInstance().addOneByPage("login");
                cachUserModel.setName(userInforModel.getName());
                UserController.getInstance().obainInfor();
                cachUserModel.setHospitalTileName(userInforModel.getHospitalTileName());
                cachUserModel.setHospitalName(userInforModel.getHospitalName());
                cachUserModel.setAvatar(userInforModel.getAvatar());
                cachUserModel.setSkilledDeptName(userInforModel.getSkilledDeptName());
                // The cached record holds id, phone, name, hospital, title, avatar and department
                // before the main screen starts and this screen finishes.
                UserDao.getInstance().save(cachUserModel);
                uploaddialog.dismiss();
                Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();

                IntentTool.startMain(this);
                finish();
            } catch (Exception e) {
                // Catches JSON errors such as a missing code or token field as well as failures in
                // the storing steps, all reported to the user the same way.
                uploaddialog.dismiss();
                Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginFinishEvent event) {
        // Any non-null LoginFinishEvent closes the screen; delivery happens on the main thread as
        // declared above.
        if(event==null) return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no further events reach this finished activity.
        EventManager.getInstance().unregister(this);
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    public String obtainTitle() {
        // Title text for the base activity, meaning login.
        return "登录";
    }

}
