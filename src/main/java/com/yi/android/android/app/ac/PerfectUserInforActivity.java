/*
 * Collects a user's name, hospital, department, title and avatar, then submits them as a profile
 * update. The hospital, department and title pickers return their choices through
 * onActivityResult, which stores ids in fields. The department and title lists offered by those
 * pickers are filled by onData from two queries started in initView. The avatar is the single
 * entry of imgPath: setCurrent puts one of two preset preference values there, or the cropped
 * camera image's path. On submit, a preset goes straight to regist, while a local image is
 * uploaded first and regist uses the returned file value. regist then refreshes the cached user
 * and leaves through onSuccess.
 */
package com.yi.android.android.app.ac;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.PermissionCallback;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the picker fields and as the network callback for the
 * department and title queries.
 */
public class PerfectUserInforActivity extends BaseActivity implements View.OnClickListener,
        ViewNetCallBack {
    /**
     * Request codes for the department and title pickers; onActivityResult matches on them to
     * decide which field the returned DepartmentModel fills.
     */
    public final static int DEPARTMENTREQUESTCODE = 2000;
    public final static int TITLEREQUESTCODE = 2001;
    /**
     * Request code for the crop screen, which is launched at 400 by 400 once an image has been
     * picked.
     */
    private static final int CROP_IMAGE_RESULT = 1020;
    Dialog dialog;
    /**
     * Holds at most one avatar value; every path that writes it clears it first, and submit reads
     * only entry 0.
     */
    ArrayList<String> imgPath = new ArrayList<String>();
    /**
     * Ids sent by regist; each stays null until its picker returns RESULT_OK.
     */
    String provinceCode;
    String cityCode;
    String hospitalId;
    String skilledDeptId;
    String hospitalTileId;
    /**
     * Display values written into the cached user after a successful update; name is read from
     * nameEt at submit time, and the others come from picker results.
     */
    String name;
    String hos;
    String hosTitle;
    String hosDep;
    EditText nameEt;
    ImageView avatarImage;
    TextView hospitalEt;
    TextView departmentTv;
    TextView titleTv;
    TextView passTv;
    /**
     * Filled by onData from the deptQuery response and handed to the department picker; if the
     * picker opens before the response arrives, the list is empty at that moment.
     */
    ArrayList<DepartmentModel> departmentList = new ArrayList<>();
    CommonTitleView titleView;
    /**
     * Filled from the titleQuery response in the same way and handed to the title picker.
     */
    ArrayList<DepartmentModel> titleList = new ArrayList<>();

    @Override
    public void onConnectStart(Object url) {

    }

    @Override
    public void onData(Serializable result, int tag, boolean isSucce, Object exts) {
        // Both list queries report here; the tag tells them apart, and each response's rows are
        // appended to the matching list.
        if (tag == HttpConfig.deptQuery.getType()) {
            DepartmentListModel model = (DepartmentListModel) result;
            departmentList.addAll(model.getRows());
        }
        if (tag == HttpConfig.titleQuery.getType()) {
            DepartmentListModel model = (DepartmentListModel) result;
            titleList.addAll(model.getRows());
        }

    }

    @Override
    public void onFail(Exception e, Object url, String result) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_step_thrid;
    }

    @Override
    public String obtainTitle() {
        return "完善个人信息";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        hospitalEt = (TextView) findViewById(R.id.hospitalEt);
        titleView = (CommonTitleView) findViewById(R.id.titleLayout);

        passTv = (TextView) findViewById(R.id.passTv);
        // The reg extra (default false) shows passTv, which skips the form and goes to the main
        // screen.
        boolean isReq = getIntent().getBooleanExtra("reg", false);
        PageDao.getInstance().getPageVisitCount("update");
        if (isReq) {
            passTv.setVisibility(View.VISIBLE);
            passTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTool.startMain(PerfectUserInforActivity.this);
                    finish();
                }
            });
        }
        PageDao.getInstance().addOneByPage("update");

        departmentTv = (TextView) findViewById(R.id.departmentTv);
        titleTv = (TextView) findViewById(R.id.titleTv);

        nameEt = (EditText) findViewById(R.id.nameEt);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        avatarImage.setOnClickListener(this);

        hospitalEt.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        departmentTv.setOnClickListener(this);

        // Starts both list queries early so the picker lists can be filled before the user opens a
        // picker; the results arrive in onData.
        UserController.getInstance().deptQuery(this);
        UserController.getInstance().titleQuery(this);
        // One progress dialog shared by all submit paths; its isShowing state is what keeps a
        // second tap from sending again while a submit is running.
        dialog = DialogFacory.getInstance().createRunDialog(this, "正在提交");

        findViewById(R.id.setAvatarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(PerfectUserInforActivity.this, new
                        ArrayList<String>(), 1);
            }
        });

        findViewById(R.id.step2_main_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order name, hospital, department, title, avatar; the first
                // empty one shows a toast and stops the submit. The visible text is checked, and
                // onActivityResult sets the matching ids together with that text.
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

                // Preset avatar values kept in preferences; when imgPath holds one of them, it is
                // passed to regist as is, with no upload.
                String dftAvatar1 = PreferceManager.getInsance().getValueBYkey("dftAvatar1");
                String dftAvatar2 = PreferceManager.getInsance().getValueBYkey("dftAvatar2");

                if (imgPath.get(0).equals(dftAvatar1)) {
                    // Skipped while the dialog is already up, so a double tap sends one update;
                    // the button stays disabled until the request ends.
                    if (!dialog.isShowing()) {
                        dialog.show();
                        findViewById(R.id.step2_main_bt).setEnabled(false);
                        regist(dftAvatar1);
                    }
                    return;
                }
                if (imgPath.get(0).equals(dftAvatar2)) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                        findViewById(R.id.step2_main_bt).setEnabled(false);
                        regist(dftAvatar2);
                    }
                    return;
                }
                // Any other entry is the local path from the crop step; it is uploaded first, and
                // regist receives the file value from the upload response.
                UserController.getInstance().uploadAvatar(new ViewNetCallBack() {
                    @Override
                    public void onConnectStart(Object url) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        findViewById(R.id.step2_main_bt).setEnabled(false);
                    }

                    @Override
                    public void onData(Serializable result, int tag, boolean isSucce, Object exts) {
                        try {
                            // The upload response is parsed from exts. Code 0 means success, and
                            // the response carries the uploaded file under "file". Any other code
                            // shows the response's message, and a parse error shows a generic
                            // failure toast; both close the dialog and re-enable the button.
                            JSONObject jsonObject = new JSONObject(exts.toString());
                            if (jsonObject.getInt("code") == 0) {
                                regist(jsonObject.getString("file"));
                            } else {
                                dialog.dismiss();
                                findViewById(R.id.step2_main_bt).setEnabled(true);
                                ToastTool.show(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            findViewById(R.id.step2_main_bt).setEnabled(true);
                            ToastTool.show("提交失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e, Object url, String result) {
                        // On a network failure, the dialog is closed and the button re-enabled,
                        // with no toast.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        findViewById(R.id.step2_main_bt).setEnabled(true);
                    }

                    @Override
                    public void onConnectEnd() {

                    }
                }, imgPath.get(0));
            }
        });

        View manContainer = findViewById(R.id.manContainer);
        ImageView manImage = (ImageView) findViewById(R.id.manIv);
        View womenContainer = findViewById(R.id.womenContainer);
        ImageView womenImage = (ImageView) findViewById(R.id.womenIv);

        View cameraContainer = findViewById(R.id.cameraContainer);
        ImageView cameraImage = (ImageView) findViewById(R.id.cameraIv);

        // Shows the two preset avatars from their preference values.
        ImageLoader.getInstance(this).displayImage(PreferceManager.getInsance().getValueBYkey
                ("dftAvatar1"), manImage);
        ImageLoader.getInstance(this).displayImage(PreferceManager.getInsance().getValueBYkey
                ("dftAvatar2"), womenImage);


        // Starts with the first preset selected, which also seeds imgPath, so submit passes the
        // avatar check even if no picture is chosen.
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
        // Opens the image chooser directly, whereas a tap on avatarImage first asks for storage
        // read permission in onClick.
        cameraContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.openImageSingleChooseActivity(PerfectUserInforActivity.this, new
                        ArrayList<String>(), 1);
            }
        });
        // With no recorded visit to the main page, the back button in the title bar is hidden.
        long visitCount = PageDao.getInstance().getPageVisitCount("main");
        if (visitCount == 0) {
            titleView.setShowLeft(false);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatarImage:
                // Asks for external storage read permission before opening the chooser; on denial,
                // when no rationale can be shown, PermissUtil.appDetail is called instead.
                PermissUtil.checkSingleCamerPermniss(this, "android.permission.READ_EXTERNAL_STORAGE",
                        new PermissionCallback() {
                    @Override
                    public void onDeny(String permission, int position) {
                        if (!PermissUtil.rationalePermiss(PerfectUserInforActivity.this,
                                permission)) {
                            PermissUtil.appDetail(PerfectUserInforActivity.this);
                        }
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        IntentTool.openImageSingleChooseActivity(PerfectUserInforActivity.this,
                                new ArrayList<String>(), 1);
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case R.id.hospitalEt:
                IntentTool.startChoiceHospital(this);
                break;
            case R.id.departmentTv:
                // The pickers receive the lists loaded by onData and return the chosen
                // DepartmentModel under the "text" extra with the matching request code.
                IntentTool.startSingleSelectDartment(this, "选择科室", departmentList,
                        DEPARTMENTREQUESTCODE);
                break;
            case R.id.titleTv:
                IntentTool.startSingleSelect(this, "选择职称", titleList,
                        TITLEREQUESTCODE);
                break;
        }
    }

    /**
     * Sends the form fields, the stored phone number and the given avatar value. The id fields are
     * set by the time this runs, because submit first checks that their text views are filled.
     */
    private void regist(final String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("tel", UserDao.getInstance().getCurrentUser().getTel());
        params.put("hospitalDeptId", skilledDeptId);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("hospitalId", hospitalId);
        params.put("hospitalTileId", hospitalTileId);
        params.put("avatar", url);
        UserController.getInstance().inforUpdate(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object url) {

            }

            @Override
            public void onData(Serializable result, int tag, boolean isSucce, Object exts) {
                // On success, the cached user gets the new display values and avatar and is saved,
                // and obainInfor, jpush and configShare are called. A MeUnReadEvent(4) is posted
                // before onSuccess leaves the page.
                CachUserModel model = UserDao.getInstance().getCurrentUser();
                if (model != null) {
                    model.setTel(model.getTel());
                    model.setAvatar(url);
                    model.setHospitalName(hos);
                    model.setName(name);
                    model.setHospitalTileName(hosTitle);
                    model.setSkilledDeptName(hosDep);
                    UserDao.getInstance().save(model);
                }
                PreferceManager.getInsance().saveValueBYkey("lastUserName", model.getTel());
                UserController.getInstance().obainInfor();
                CommonController.getInstance().jpush();
                CommonController.getInstance().configShare();
                EventManager.getInstance().post(new MeUnReadEvent(4));
                onSuccess();
            }

            @Override
            public void onFail(Exception e, Object url, String result) {
                // Closes the dialog and shows a failure toast; the submit button is re-enabled in
                // onConnectEnd.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastTool.show("提交失败");
            }

            @Override
            public void onConnectEnd() {
                // Re-enables the submit button when the connection ends.
                findViewById(R.id.step2_main_bt).setEnabled(true);
            }
        }, params);
    }

    /**
     * Dismisses the dialog only while the activity is not finishing. With no recorded main-page
     * visit it opens the main screen, otherwise myEwm, and it finishes either way.
     */
    public void onSuccess() {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        long visitCount = PageDao.getInstance().getPageVisitCount("main");
        if (visitCount == 0) {
            IntentTool.startMain(PerfectUserInforActivity.this);
        } else {
            IntentTool.myEwm(PerfectUserInforActivity.this);
        }
        PerfectUserInforActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case DEPARTMENTREQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // data is read only under RESULT_OK; the model's id is turned into a string by
                    // concatenation, so an id of 12 becomes "12".
                    DepartmentModel model = (DepartmentModel) data.getSerializableExtra("text");
                    skilledDeptId = model.getId() + "";
                    departmentTv.setText(model.getName());
                    hosDep = model.getName();
                }
                break;
            case TITLEREQUESTCODE:
                if (resultCode == RESULT_OK) {
                    DepartmentModel model = (DepartmentModel) data.getSerializableExtra("text");
                    hospitalTileId = model.getId() + "";
                    titleTv.setText(model.getName());
                    hosTitle = model.getName();
                }
                break;
            case ChoiceHospitalActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The hospital picker returns the name, province code, city code and hospital
                    // id as separate string extras.
                    hos = data.getStringExtra("hospitalName");
                    provinceCode = data.getStringExtra("provinceCode");
                    cityCode = data.getStringExtra("cityCode");
                    hospitalId = data.getStringExtra("hospitalId");
                    hospitalEt.setText(hos);
                }
                break;
            case CROP_IMAGE_RESULT:
                if (resultCode == RESULT_OK) {
                    // The cropped path arrives in "return-path". setCurrent(2) first selects the
                    // camera slot and reloads imgPath from the old tag, then imgPath(...) replaces
                    // it with the new path; exceptions from setCurrent are ignored.
                    String imgPath = data.getStringExtra("return-path");
                    try {
                        setCurrent(2);
                    } catch (Exception e) {

                    }
                    if (!StringTools.isNullOrEmpty(imgPath)) {
                        imgPath(imgPath);
                    }
                }
                break;
            case 902:
                if (resultCode == RESULT_OK) {
                    // The first selected path goes to the crop screen at 400 by 400, and its
                    // result comes back as CROP_IMAGE_RESULT.
                    ArrayList<String> resultlist = data.getStringArrayListExtra("select_result");
                    if (!ListUtil.isNullOrEmpty(resultlist)) {
                        IntentTool.startCropImageReturn(PerfectUserInforActivity.this, resultlist.get(0),
                                400,
                                400,
                                CROP_IMAGE_RESULT);
                    }
                }
                break;
        }

    }

    /**
     * Replaces the avatar list with a single local path.
     */
    private void imgPath(String imgPath) {
        this.imgPath.clear();
        imgPath(imgPath, 2);
    }


    private void imgPath(String imgPath, int pos) {
        this.imgPath.add(imgPath);

        try {
            ImageView cameraImage = (ImageView) findViewById(R.id.cameraIv);
            // The tag keeps the latest cropped path, so switching back to the camera slot through
            // setCurrent(2) can restore it into imgPath.
            cameraImage.setTag(imgPath);
            ImageLoader.getInstance(this).displayLocalImage(imgPath, cameraImage);
        } catch (Exception e) {

        }

    }

    /**
     * Highlights one of three avatar slots after resetting all of them to grey. Position 0 or 1
     * selects a preset and loads its preference value into imgPath, and 2 selects the camera slot.
     * Any other value leaves every slot grey and imgPath unchanged.
     */
    private void setCurrent(int pos) {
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


        switch (pos) {
            case 0:
                manContainer.setBackgroundColor(Color.parseColor("#687fed"));
                manText.setTextColor(Color.parseColor("#687fed"));

                imgPath.clear();
                imgPath.add(PreferceManager.getInsance().getValueBYkey
                        ("dftAvatar1"));
                break;
            case 1:
                womenContainer.setBackgroundColor(Color.parseColor("#687fed"));
                womenText.setTextColor(Color.parseColor("#687fed"));

                imgPath.clear();
                imgPath.add(PreferceManager.getInsance().getValueBYkey
                        ("dftAvatar2"));
                break;
            case 2:
                ImageView cameraImage = (ImageView) findViewById(R.id.cameraIv);
                imgPath.clear();
                Object tag = cameraImage.getTag();
                // With no tag yet, imgPath stays empty and submit asks for an avatar.
                if (tag != null) {
                    imgPath.add(tag.toString());
                }
                cameraContainer.setBackgroundColor(Color.parseColor("#687fed"));
                cameraText.setTextColor(Color.parseColor("#687fed"));
                break;
        }

    }
}
