/*
 * Drives a two-screen sign-up for a phone user. The first screen checks whether the typed number
 * is already registered, sends an SMS code with a countdown, verifies the code, and posts the
 * number and password to get a session token, which is saved before the second screen replaces the
 * layout. The second screen collects name, hospital, department, title and an avatar. A preset
 * avatar URL is sent as is, while a picked and cropped local image is uploaded first and the
 * returned file value is sent instead. Department and title lists load in initData and feed the
 * pickers, whose results come back through onActivityResult into shared fields that regist sends;
 * a successful profile update saves the user, opens the main screen and closes this one.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.ImDao;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.event.LoginFinishEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PhoneTextIdentify;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the network callback itself only for the department and title queries started in
 * initData; every other request gets its own anonymous callback, so onData here only has to tell
 * those two apart by flag.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    /**
     * Request code for the department picker; onActivityResult matches it to read the chosen
     * DepartmentModel.
     */
    public static final int DEPARTMENTREQUESTCODE = 2000;
    /**
     * Request code for the title picker, read back the same way as the department one.
     */
    public static final int TITLEREQUESTCODE = 2001;
    /**
     * Request code passed to the crop screen; its result carries the cropped file path under
     * "return-path".
     */
    private static final int CROP_IMAGE_RESULT = 1020;
    /**
     * Read by CountThread on its own thread and cleared in onDestroy; volatile so the loop sees
     * the change and stops ticking once the screen is gone. Nothing sets it back to true.
     */
    private volatile boolean canRun = true;
    TextView verificationCode;
    EditText step1PhoneEt;
    EditText step1CodeEt;
    EditText step1PswEt;
    /**
     * Token returned by the code-verification call; it has to go with the number and password in
     * the regist1 request.
     */
    String pinToken;

    /**
     * Runs on the main thread and does all updates to the send-code button, so CountThread never
     * touches views directly.
     */
    private class CountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each tick shows the remaining seconds and then decrements, so a count of 60 shows
            // 60s, then 59s, and the button stays disabled and grey until the reset message
            // arrives.
            if (msg.what == DISABLE_STAUES) {//继续
                verificationCode.setText("重新发送（" + count + "s）");
                count--;
                verificationCode.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                verificationCode.setEnabled(false);
            }
            // Reset restores the label, colour and clickability and sets count to 60, so every
            // countdown after the first starts from 60.
            if (msg.what == ABLE_STAUES) {//重置
                count = 60;
                verificationCode.setText("发送验证码");
                verificationCode.setTextColor(getResources().getColor(R.color.color_66666));
                verificationCode.setEnabled(true);
            }

        }
    }

    /**
     * Created in setStep1; CountThread posts to it, so a countdown can only start after step one
     * is built.
     */
    CountHandler handler;

    /**
     * Sends one tick per second while the screen lives and seconds remain; it only posts messages
     * and never changes count itself, relying on the handler's decrement to end the loop.
     */
    private class CountThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Ends when count reaches 0 through the handler's decrements, or when onDestroy clears
            // canRun; in both cases the final message re-enables the button.
            while (canRun && count > 0) {
                handler.sendEmptyMessage(DISABLE_STAUES);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Logger.e(e.getLocalizedMessage(), e);
                }
            }
            Logger.e(canRun + "结束了" + count);
            handler.sendEmptyMessage(ABLE_STAUES);
        }
    }

    /**
     * Seconds left on the send-code countdown; the handler decrements it on each tick and resets
     * it to 60 when a countdown ends.
     */
    int count = 120;
    /**
     * Holds the chosen avatar: either a stored preset URL or a local cropped file path. Every
     * writer clears it before adding, so it has at most one entry, and empty means no avatar is
     * picked yet, which blocks submission.
     */
    ArrayList<String> imgPath = new ArrayList<>();
    ImageView avatarImage;
    EditText nameEt;
    TextView hospitalEt;
    TextView departmentTv;
    TextView titleTv;
    /**
     * Progress dialog built in setStep2; whether it is showing also serves as the guard that stops
     * a second submission while one is running.
     */
    Dialog dialog;
    ImageView imageView;
    /**
     * Message codes between CountThread and CountHandler: 1 means a tick, 0 means a reset.
     */
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;
    /**
     * True while the password is shown in plain text; flipped by the eye icon.
     */
    boolean isShow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_step_one;
    }

    /**
     * Asks for camera and storage access before either screen is built. The "edite" extra skips
     * straight to the profile screen, which then relies on a user already saved in UserDao, since
     * regist reads the phone number from there.
     */
    @Override
    protected void initView() {

        initpression();
        ImDao.getInstance().removeAllCach();
        if (getIntent().getBooleanExtra("edite", false)) {
            setStep2();
            return;
        }

        initRegistOne();

    }

    private void initRegistOne() {
        setStep1();

    }

    /**
     * Builds the first screen: a password field with show and hide, a submit button that verifies
     * the code and then registers, a send-code button routed through onClick, and a number watcher
     * that checks whether the number is taken. The handler is created here, so it exists before
     * any countdown can start.
     */
    private void setStep1() {
        setContentView(R.layout.activity_regist_step_one);
        handler = new CountHandler();
        imageView = (ImageView) findViewById(R.id.pswShowIv);
        findViewById(R.id.agreementTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.agreement(RegistActivity.this);

            }
        });
        // Switches the password between masked and plain text, then puts the cursor back at the
        // end of the text so typing continues there.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    imageView.setImageResource(R.drawable.psw_show);

                    step1PswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable etable = step1PswEt.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    isShow = true;
                    imageView.setImageResource(R.drawable.psw_noshow);

                    step1PswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = step1PswEt.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        // Validates locally in this order: number present, number format, code present, password
        // present, password length. The first failed check shows its message and stops, so nothing
        // is sent.
        findViewById(R.id.step1_main_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String mobile = step1PhoneEt.getText().toString();
                String pcode = step1CodeEt.getText().toString();
                if (StringTools.isNullOrEmpty(mobile)) {
                    ToastTool.show("手机号码不能为空");
                    return;
                }
                if (!PhoneTextIdentify.isMobileNO(mobile)) {
                    ToastTool.show("手机号码格式不正确");
                    return;
                }
                if (StringTools.isNullOrEmpty(pcode)) {
                    ToastTool.show("验证码不能为空");
                    return;
                }

                final String psw = step1PswEt.getText().toString();
                if (StringTools.isNullOrEmpty(psw)) {
                    ToastTool.show("密码不能为空");
                    return;
                }
                // Length is counted in chars: 5 is rejected, 6 and 16 pass, 17 is rejected.
                if (psw.length() < 6 || psw.length() > 16) {
                    ToastTool.show("请输入6-16位密码");
                    return;
                }

                // Two chained requests: the code is verified first, and only a code 0 answer with
                // its PIN_TOKEN leads on to regist1. Other codes show the server message; onFail
                // and parse errors show nothing.
                UserController.getInstance().verfiyPinCode(new ViewNetCallBack() {
                    @Override
                    public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                        try {
                            JSONObject object = new JSONObject(originalData.toString());
                            if (object.getInt("code") == 0) {
                                pinToken = object.getString("PIN_TOKEN");
                                // Kept in fields so the number and password are still known after
                                // this listener returns.
                                password = psw;
                                tel = mobile;
                                HashMap<String, Object> param = new HashMap<>();
                                param.put("pw", password);
                                param.put("tel", tel);
                                param.put("PIN_TOKEN", pinToken);
                                UserController.getInstance().regist1(new ViewNetCallBack() {
                                    @Override
                                    public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                                        // A reply without a token counts as a failure even when
                                        // the request itself succeeded, and the screen stays on
                                        // step one.
                                        if (StringTools.isNullOrEmpty(JsonTool.getString(originalData.toString(), "token"))) {
                                            ToastTool.show("提交失败");
                                            return;
                                        }
                                        // Saves the token for both the app and the IM layer, and
                                        // stores a user record with the expert id and number.
                                        // regist later reads this record for the phone number, so
                                        // it must be saved before setStep2 runs.
                                        CachUserModel model = new CachUserModel();
                                        UserController.getInstance().saveToken(JsonTool.getString(originalData.toString(), "token"));
                                        UserLoalManager.getInstance().saveToken(JsonTool.getString(originalData.toString(), "token"));
                                        String expertModel = JsonTool.getString(originalData.toString(), "expert");
                                        UserLoalManager.getInstance().saveID(JsonTool.getString(expertModel, "id"));
                                        model.setId(JsonTool.getString(expertModel, "id"));
                                        model.setTel(JsonTool.getString(expertModel, "tel"));
                                        UserDao.getInstance().save(model);
                                        setStep2();
                                    }

                                    @Override
                                    public void onFail(Exception e, Object object, String errorMsg) {
                                        ToastTool.show("提交失败");
                                    }

                                    @Override
                                    public void onConnectStart(Object requestIdentify) {

                                    }

                                    @Override
                                    public void onConnectEnd() {

                                    }
                                }, param);

                            } else {
                                ToastTool.show(object.getString("message"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e, Object object, String errorMsg) {

                    }

                    @Override
                    public void onConnectStart(Object requestIdentify) {

                    }

                    @Override
                    public void onConnectEnd() {

                    }
                }, mobile, pcode);
            }
        });

        verificationCode = (TextView) findViewById(R.id.verificationCode);
        step1PhoneEt = (EditText) findViewById(R.id.step1PhoneEt);
        step1CodeEt = (EditText) findViewById(R.id.step1CodeEt);
        step1PswEt = (EditText) findViewById(R.id.step1PswEt);
        verificationCode.setOnClickListener(this);
        // A number passed in by the caller is filled in and focus moves to the code field.
        String tel = getIntent().getStringExtra("tel");
        if (!StringTools.isNullOrEmpty(tel)) {
            step1PhoneEt.setText(tel);
            step1CodeEt.requestFocus();
        }
        // Checks registration status once the text is exactly 11 characters long; shorter or
        // longer text sends no request and leaves the last result unchanged.
        step1PhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {

                    UserController.getInstance().userExist(new ViewNetCallBack() {
                        @Override
                        public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                            // Replies that arrive after the screen starts closing are dropped.
                            if (isFinishing()) {
                                return;
                            }
                            // A result of 0 means the number is free; any other value, including a
                            // missing one read as -1, marks it as already registered, which later
                            // blocks sending a code.
                            boolean exci = JsonTool.getIntWithDetalutValue(originalData.toString(), "result", -1) == 0;
                            Logger.e(exci + "    " + originalData.toString());
                            if (exci) {
                                phoneNumExit = false;
                            } else {
                                phoneNumExit = true;
                            }
                        }

                        @Override
                        public void onFail(Exception e, Object object, String errorMsg) {

                        }

                        @Override
                        public void onConnectStart(Object requestIdentify) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }
                    }, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Both are filled only after the code is verified.
     */
    String tel;
    String password;

    /**
     * Sends the profile with the given avatar value, which is either a preset URL or the file
     * value returned by the upload. The phone number comes from the user saved after regist1, not
     * from the tel field, so this also works when the screen was opened straight at step two.
     */
    private void regist(final String imgPath) {
        // Shown here as well because the preset path calls this directly without an upload, so no
        // onConnectStart has shown it yet.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        final String userTel = UserDao.getInstance().getCurrentUser().getTel();
        HashMap<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("tel", userTel);
        param.put("hospitalDeptId", skilledDeptId);
        param.put("provinceCode", provinceCode);
        param.put("cityCode", cityCode);
        param.put("hospitalId", hospitalId);
        param.put("hospitalTileId", hospitalTileId);
        param.put("avatar", imgPath);
        // Any onData counts as success: the reply is logged but not checked, the local record gets
        // the chosen names and avatar, and onSuccess leaves the screen.
        UserController.getInstance().inforUpdate(new ViewNetCallBack() {
            @Override
            public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                Logger.e("注册详情 = " + originalData.toString());
                CachUserModel currentUser = UserDao.getInstance().getCurrentUser();
                if (currentUser != null) {
                    currentUser.setTel(userTel);
                    currentUser.setAvatar(imgPath);
                    currentUser.setHospitalName(hos);
                    currentUser.setName(name);
                    currentUser.setHospitalTileName(hosTitle);
                    currentUser.setSkilledDeptName(hosDep);
                    UserDao.getInstance().save(currentUser);
                }
                // Remembers this number under lastUserName, then refreshes user info and sets up
                // push before moving on.
                PreferceManager.getInsance().saveValueBYkey("lastUserName", userTel);
                UserController.getInstance().obainInfor();
                CommonController.getInstance().jpush();
                onSuccess();
            }

            @Override
            public void onFail(Exception e, Object object, String errorMsg) {
                // Closes the progress dialog opened when the submission started, so the user can
                // submit again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastTool.show("提交失败");
            }

            @Override
            public void onConnectStart(Object requestIdentify) {

            }

            // Re-enables the submit button that the upload disabled, whatever the outcome.
            @Override
            public void onConnectEnd() {
                findViewById(R.id.step2_main_bt).setEnabled(true);
            }
        }, param);
    }

    /**
     * Swaps in the profile layout and rebinds all views, since the step-one views no longer exist.
     * Picker fields go to onClick, the three avatar tiles call setCurrent, and the first preset is
     * selected by default so a user who picks nothing still has an avatar.
     */
    private void setStep2() {
        setContentView(R.layout.activity_regist_step_thrid);
        hospitalEt = (TextView) findViewById(R.id.hospitalEt);
        departmentTv = (TextView) findViewById(R.id.departmentTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        nameEt = (EditText) findViewById(R.id.nameEt);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        avatarImage.setOnClickListener(this);
        hospitalEt.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        departmentTv.setOnClickListener(this);
        // Created here, so any code that touches dialog must run after step two has been built.
        dialog = DialogFacory.getInstance().createRunDialog(this, "正在提交");
        findViewById(R.id.setAvatarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(RegistActivity.this, new ArrayList<String>(), 1);
            }
        });

        // Checks name, hospital, department, title and avatar in that order, stopping at the first
        // empty one.
        findViewById(R.id.step2_main_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringTools.isNullOrEmpty(nameEt.getText().toString())) {
                    ToastTool.show("请输入姓名");
                    return;
                }
                if (StringTools.isNullOrEmpty(hospitalEt.getText().toString())) {
                    ToastTool.show("请选择医院");
                    return;
                }
                if (StringTools.isNullOrEmpty(departmentTv.getText().toString())) {
                    ToastTool.show("请选择科室");
                    return;
                }
                if (StringTools.isNullOrEmpty(titleTv.getText().toString())) {
                    ToastTool.show("请选择职称");
                    return;
                }
                if (ListUtil.isNullOrEmpty(imgPath)) {
                    ToastTool.show("请上传头像");
                    return;
                }

                name = nameEt.getText().toString();

                // Preset avatars are matched by value: if the chosen entry equals either stored
                // preset URL, it is sent without an upload. For example, choosing the second tile
                // puts the dftAvatar2 value into imgPath, so the second check matches and regist
                // gets that URL.
                final String avatar0 = PreferceManager.getInsance().getValueBYkey("dftAvatar1");
                final String agatar1 = PreferceManager.getInsance().getValueBYkey("dftAvatar2");
                if (imgPath.get(0).equals(avatar0)) {
                    // The dialog is showing while an upload or profile update is running, so no
                    // second registration starts during that time.
                    if (!dialog.isShowing())
                        regist(avatar0);
                    return;
                }
                if (imgPath.get(0).equals(agatar1)) {
                    if (!dialog.isShowing())
                        regist(agatar1);
                    return;
                }

                // Anything else is taken as a local file. The upload shows the dialog and disables
                // the button when it starts, and a code 0 reply passes its "file" value to regist.
                // A non-zero code shows the server message, a parse error shows a generic failure,
                // and onFail only closes the dialog and restores the button.
                UserController.getInstance().uploadAvatar(new ViewNetCallBack() {
                    @Override
                    public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                        try {
                            JSONObject object = new JSONObject(originalData.toString());
                            if (object.getInt("code") == 0) {
                                regist(object.getString("file"));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                findViewById(R.id.step2_main_bt).setEnabled(true);
                                ToastTool.show(object.getString("message"));
                            }
                        } catch (Exception e) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            findViewById(R.id.step2_main_bt).setEnabled(true);
                            ToastTool.show("提交失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e, Object object, String errorMsg) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        findViewById(R.id.step2_main_bt).setEnabled(true);
                    }

                    @Override
                    public void onConnectStart(Object requestIdentify) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        findViewById(R.id.step2_main_bt).setEnabled(false);
                    }

                    @Override
                    public void onConnectEnd() {

                    }
                }, imgPath.get(0));
            }
        });

        // Fills the two preset tiles from the stored preset URLs; the camera tile shows an image
        // only after a crop.
        View manContainer = findViewById(R.id.manContainer);
        ImageView manIv = (ImageView) findViewById(R.id.manIv);

        View womenContainer = findViewById(R.id.womenContainer);
        ImageView womenIv = (ImageView) findViewById(R.id.womenIv);

        View cameraContainer = findViewById(R.id.cameraContainer);
        ImageView cameraIv = (ImageView) findViewById(R.id.cameraIv);
        ImageLoader.getInstance(this).displayImage(PreferceManager.getInsance().getValueBYkey("dftAvatar1"), manIv);
        ImageLoader.getInstance(this).displayImage(PreferceManager.getInsance().getValueBYkey("dftAvatar2"), womenIv);

        setCurrent(0);
        manContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrent(0);
            }
        });
        womenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrent(1);
            }
        });


        // Opens the same picker as the avatar row; the picked image comes back through
        // onActivityResult to be cropped.
        cameraContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(RegistActivity.this, new ArrayList<String>(), 1);

            }
        });

    }


    /**
     * Greys all three tiles, then highlights tile i (0 and 1 are the presets, 2 is the camera) and
     * replaces the chosen avatar to match. For 2 it reuses the path that an earlier crop stored in
     * the camera image's tag; with no tag the list stays empty and submit asks for an avatar. Any
     * other value greys everything and leaves imgPath untouched.
     */
    private void setCurrent(int i) {
        View manContainer = findViewById(R.id.manContainer);
        TextView manText = (TextView) findViewById(R.id.manText);

        View womenContainer = findViewById(R.id.womenContainer);
        TextView womenText = (TextView) findViewById(R.id.womenText);

        View cameraContainer = findViewById(R.id.cameraContainer);
        TextView cameraText = (TextView) findViewById(R.id.cameraText);
        manContainer.setBackgroundColor(Color.parseColor("#ececec"));
        womenContainer.setBackgroundColor(Color.parseColor("#ececec"));
        cameraContainer.setBackgroundColor(Color.parseColor("#ececec"));
        manText.setTextColor(Color.parseColor("#c8c8c8"));
        womenText.setTextColor(Color.parseColor("#c8c8c8"));
        cameraText.setTextColor(Color.parseColor("#c8c8c8"));
        switch (i) {
            case 0:
                manContainer.setBackgroundColor(Color.parseColor("#687fed"));
                manText.setTextColor(Color.parseColor("#687fed"));
                imgPath.clear();
                imgPath.add(PreferceManager.getInsance().getValueBYkey("dftAvatar1"));
                break;
            case 1:
                womenContainer.setBackgroundColor(Color.parseColor("#687fed"));
                womenText.setTextColor(Color.parseColor("#687fed"));
                imgPath.clear();
                imgPath.add(PreferceManager.getInsance().getValueBYkey("dftAvatar2"));
                break;
            case 2:
                ImageView cameraIv = (ImageView) findViewById(R.id.cameraIv);
                imgPath.clear();
                Object tag = cameraIv.getTag();
                if (tag != null) {
                    imgPath.add(tag.toString());
                }
                cameraContainer.setBackgroundColor(Color.parseColor("#687fed"));
                cameraText.setTextColor(Color.parseColor("#687fed"));
                break;
        }
    }

    /**
     * Picker results written by onActivityResult and read by regist; the id fields go to the
     * server, and the name fields go only into the local user record.
     */
    String hos;
    String provinceCode;
    String cityCode;
    String hospitalId;
    String hospitalTileId;
    String skilledDeptId;
    String hosTitle;
    String hosDep;
    /**
     * Set from the input only once submit has passed validation.
     */
    String name;

    /**
     * Finishes a successful sign-up: closes the dialog if it is still open, calls
     * PageDao.addOneByPage with "regist", shows a toast, opens the main screen, clears the app's
     * cached activities, posts LoginFinishEvent and finishes.
     */
    public void onSuccess() {
        if (dialog != null) {
            if (dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }

        PageDao.getInstance().addOneByPage("regist");
        Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
        IntentTool.startMain(RegistActivity.this,true);
        YiApplication.getInstance().clearAllAcCach();
        EventManager.getInstance().post(new LoginFinishEvent());
        finish();
    }

    /**
     * Returns true when camera or storage read access is missing and a request has just been made
     * with request code 100; false means both are granted. Callers treat true as a signal to stop,
     * so the user taps again after answering.
     */
    boolean initpression() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared click handler for the send-code button and the step-two picker fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationCode:
                // A disabled button means a countdown or request is in progress, so taps are
                // ignored. A number already marked as registered gets a prompt to log in instead
                // of a code.
                if (verificationCode.isEnabled()) {
                    if (phoneNumExit) {
                        ToastTool.show("该手机号已经注册，请直接登录");
                        break;
                    }
                    final String mobile = step1PhoneEt.getText().toString();
                    if (StringTools.isNullOrEmpty(mobile)) {
                        ToastTool.show("手机号码不能为空");
                        return;
                    }
                    if (!PhoneTextIdentify.isMobileNO(mobile)) {
                        ToastTool.show("手机号码格式不正确");
                        return;
                    }
                    // Disables the button while the request runs. Code 0 starts the countdown,
                    // which keeps the button disabled; any other code or a failure re-enables it
                    // so the user can retry.
                    UserController.getInstance().sendPinCode(new ViewNetCallBack() {
                        @Override
                        public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
                            try {
                                JSONObject object = new JSONObject(originalData.toString());
                                if (object.getInt("code") == 0) {
                                    new CountThread().start();

                                } else {
                                    ToastTool.show(object.getString("message"));
                                    verificationCode.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(Exception e, Object object, String errorMsg) {
                            verificationCode.setEnabled(true);
                        }

                        @Override
                        public void onConnectStart(Object requestIdentify) {
                            verificationCode.setEnabled(false);
                        }

                        @Override
                        public void onConnectEnd() {

                        }
                    }, mobile, 1);
                }
                break;

            // These lists come from initData and may still be empty if the queries have not
            // answered yet.
            case R.id.titleTv:
                IntentTool.startSingleSelect(this, "选择职称", titleList, TITLEREQUESTCODE);
                break;

            case R.id.hospitalEt:
                IntentTool.startChoiceHospital(this);
                break;
            case R.id.departmentTv:
                IntentTool.startSingleSelectDartment(this, "选择科室", departmentList, DEPARTMENTREQUESTCODE);
                break;

            // If permissions were missing, the request dialog is shown and the picker is not
            // opened.
            case R.id.avatarImage:
                if (initpression()) {
                    break;
                }
                IntentTool.openImageSingleChooseActivity(RegistActivity.this, new ArrayList<String>(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Rows from the department and title queries; appended in onData and handed to the pickers.
     */
    ArrayList<DepartmentModel> departmentList = new ArrayList<>();
    ArrayList<DepartmentModel> titleList = new ArrayList<>();

    /**
     * Starts both list queries with this activity as the callback, so their replies land in onData
     * below.
     */
    @Override
    protected void initData() {
        UserController.getInstance().deptQuery(this);
        UserController.getInstance().titleQuery(this);
    }

    /**
     * Routes by flag: a department reply fills departmentList and a title reply fills titleList,
     * each cast to DepartmentListModel.
     */
    @Override
    public void onData(Serializable response, int flag, boolean sucess, Object originalData) {
        if (flag == HttpConfig.deptQuery.getType()) {
            final DepartmentListModel model = (DepartmentListModel) response;
            departmentList.addAll(model.getRows());
        }
        if (flag == HttpConfig.titleQuery.getType()) {
            final DepartmentListModel model = (DepartmentListModel) response;
            titleList.addAll(model.getRows());
        }
    }

    @Override
    public void onFail(Exception e, Object object, String errorMsg) {

    }

    @Override
    public void onConnectStart(Object requestIdentify) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Set by the userExist check while the number is typed; true blocks sending a code.
     */
    boolean phoneNumExit = false;

    /**
     * Only RESULT_OK results are read; a cancelled picker leaves earlier choices in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case DEPARTMENTREQUESTCODE:
                    // The picker result is under "text". The id is turned into a string for the
                    // request, and the name is both shown and kept for the local record.
                    DepartmentModel serializableExtra = (DepartmentModel) data.getSerializableExtra("text");
                    skilledDeptId = serializableExtra.getId() + "";
                    departmentTv.setText(serializableExtra.getName());
                    hosDep = serializableExtra.getName();
                    break;
                case TITLEREQUESTCODE:
                    DepartmentModel serializableExtra1 = (DepartmentModel) data.getSerializableExtra("text");
                    hospitalTileId = serializableExtra1.getId() + "";
                    titleTv.setText(serializableExtra1.getName());
                    hosTitle = serializableExtra1.getName();
                    break;
                // Highlighting the camera tile first restores any earlier crop from the tag. A
                // non-empty new path then replaces it and is stored in the tag, so selecting the
                // tile again later finds it.
                case CROP_IMAGE_RESULT:
                    String path = data.getStringExtra("return-path");
                    try {
                        setCurrent(2);
                    } catch (Exception e) {

                    }
                    if (!StringTools.isNullOrEmpty(path)) {
                        imgPath.clear();
                        imgPath.add(path);
                        try {
                            ImageView cameraIv = (ImageView) findViewById(R.id.cameraIv);
                            cameraIv.setTag(path);
                            ImageLoader.getInstance(RegistActivity.this).displayLocalImage(path, cameraIv);
                        } catch (Exception e) {
                        }
                    }
                    break;
                // The hospital picker returns name, province, city and hospital id; only the name
                // is shown.
                case ChoiceHospitalActivity.REQUEST_CODE:
                    hos = data.getStringExtra("hospitalName");
                    provinceCode = data.getStringExtra("provinceCode");
                    cityCode = data.getStringExtra("cityCode");
                    hospitalId = data.getStringExtra("hospitalId");
                    hospitalEt.setText(hos);
                    break;
                // A result with request code 902 carries a picked-image list under
                // "select_result"; the first image is sent to a 400 by 400 crop whose path comes
                // back under CROP_IMAGE_RESULT.
                case 902:
                    ArrayList<String> selectResult = data.getStringArrayListExtra("select_result");
                    if (!ListUtil.isNullOrEmpty(selectResult)) {
                        IntentTool.startCropImageReturn(RegistActivity.this, selectResult.get(0), 400, 400, CROP_IMAGE_RESULT);
                    }
                    break;
            }
        }

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Clears canRun so a running countdown thread ends at its next loop check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        canRun = false;
    }

    @Override
    public String obtainTitle() {
        return "注册";
    }
}
