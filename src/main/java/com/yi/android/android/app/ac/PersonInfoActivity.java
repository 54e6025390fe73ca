/*
 * Shows the user profile screen and routes its edits. Two kinds of network reply arrive through
 * onData and are told apart by type: the cer reply sets the certification status, and any other
 * reply is taken as user info, stored in model and copied into the text views. onClick reads model
 * and status to decide whether the name and hospital edits may open. It also hands the displayed
 * label and value texts to the skills, experiences and honors editors, and performs the logout
 * clean-up. onDestroy posts refresh events and stores a timestamp.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.ImDao;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.configer.enums.CerStatus;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.event.RefreshPersonInforEvent;
import com.yi.android.logic.CerController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.CerModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.model.UserInforOutModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.mobileLayout)
    LinearLayout mobileLayout;
    @Bind(R.id.ewmLayout)
    LinearLayout ewmLayout;
    @Bind(R.id.backImage)
    ImageView backImage;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.mainToolbar)
    RelativeLayout mainToolbar;
    @Bind(R.id.avatarImage)
    ImageView avatarImage;
    @Bind(R.id.avatarLayout)
    LinearLayout avatarLayout;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.hospital)
    TextView hospital;
    @Bind(R.id.department)
    TextView department;
    @Bind(R.id.accountLayout)
    LinearLayout accountLayout;
    @Bind(R.id.logoutBtn)
    TextView logoutBtn;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.nameLayout)
    LinearLayout nameLayout;
    @Bind(R.id.hospitalLayout)
    LinearLayout hospitalLayout;
    @Bind(R.id.skillsTv)
    TextView skillsTv;
    @Bind(R.id.experiencesTv)
    TextView experiencesTv;
    @Bind(R.id.honorsTv)
    TextView honorsTv;
    /**
     * The field leftskillsTv is bound to the id lefteSkillTv. Its text is the label passed to the
     * skills edit screen.
     */
    @Bind(R.id.lefteSkillTv)
    TextView leftskillsTv;
    @Bind(R.id.leftexperiencesTv)
    TextView leftexperiencesTv;
    @Bind(R.id.leftexphonorsTv)
    TextView leftexphonorsTv;
    @Bind(R.id.skillsLayout)
    RelativeLayout skillsLayout;
    @Bind(R.id.experiencesLayout)
    RelativeLayout experiencesLayout;
    @Bind(R.id.honorsLayout)
    RelativeLayout honorsLayout;
    @Bind(R.id.checkLayout)
    LinearLayout checkLayout;
    @Bind(R.id.viewLayout)
    LinearLayout viewLayout;

    /**
     * Every annotated view field stays null until ButterKnife.bind finishes, so this must complete
     * before initEvent or onData touch any field.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Both events are posted before super.onDestroy, and MeUnReadEvent carries the fixed value
        // 4. qrTime is stored as the current epoch milliseconds written as a decimal string.
        EventManager.getInstance().post(new RefreshPersonInforEvent());
        EventManager.getInstance().post(new MeUnReadEvent(4));
        PreferceManager.getInsance().saveValueBYkey("qrTime", System.currentTimeMillis() + "");
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }


    /**
     * Registers this activity as the click handler for twelve row views, all of which onClick
     * dispatches by view id, then requests the certification status.
     */
    @Override
    protected void initEvent() {
        accountLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        ewmLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        viewLayout.setOnClickListener(this);
        skillsLayout.setOnClickListener(this);
        experiencesLayout.setOnClickListener(this);
        honorsLayout.setOnClickListener(this);
        CerController.getInstance().quary(this);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.pInfor);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests user info and certification again on every resume, so values changed in the
        // edit screens opened from onClick appear on return. Each reply simply overwrites model or
        // status.
        UserController.getInstance().infor(this);
        CerController.getInstance().quary(this);
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    /**
     * Null until a cer reply parses successfully. While it is null, taps on the name and hospital
     * rows do nothing.
     */
    CerStatus status;

    @Override
    public void onData(Serializable data, int type, boolean isCach, Object tag) {
        // Only the cer reply is parsed from tag, which must be JSON holding a "cer" string that is
        // itself JSON for CerModel. Any exception in this chain is swallowed, so status keeps its
        // previous value.
        if (type == HttpConfig.cerGet.getType()) {
            try {
                status = CerStatus.getCer(GsonTool.jsonToEntity(JsonTool.getString(tag.toString(), "cer"), CerModel.class).getPplState());
                if (status.equals(CerStatus.CHECKPASS)) {

                } else if (status.equals(CerStatus.CHECKING)) {

                } else {

                }
            } catch (Exception e) {

            }
        } else {
            try {
                // Any type other than cer is treated as a user-info reply. Data of another class
                // throws ClassCastException, which the catch below logs. The field is assigned
                // before the null check, so model keeps the reply even when its info is null and
                // the views are left unchanged.
                model = (UserInforOutModel) data;
                // This local shadows the field model. From here on, model means the info object,
                // and this.model means the reply.
                UserInforModel model = this.model.getInfo();
                if (model == null) {
                    return;
                }
                Logger.e("name   " + model.getName());
                ImageLoader.getInstance(this, R.drawable.default_image).displayImage(model.getAvater(), avatarImage);
                name.setText(model.getName());
                phone.setText(model.getTel());
                hospital.setText(model.getHospitalName());
                title.setText(model.getHospitalTileName());
                department.setText(model.getSkilledDeptName());
                skillsTv.setText(model.getSkills());
                experiencesTv.setText(model.getExperiences());
                honorsTv.setText(model.getHonors());

            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onFail(Exception e, Object tag, String msg) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Latest user-info reply. It is null until the first reply arrives, which blocks the name,
     * avatar and hospital taps.
     */
    UserInforOutModel model;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accountLayout:
                writeChildTextCach(accountLayout);
                IntentTool.startChangePsw(this);
                break;
            case R.id.nameLayout: {
                // Both replies must have arrived before this row does anything. A CHECKPASS or
                // CHECKING status refuses the edit with a long toast, and the cache write runs
                // only after these checks pass.
                if (model == null || status == null) {
                    return;
                }
                if (status == CerStatus.CHECKPASS || status == CerStatus.CHECKING) {
                    Toast.makeText(this, status == CerStatus.CHECKPASS ? "已认证，无法修改" : "认证中，无法修改", Toast.LENGTH_LONG).show();
                    return;
                }
                writeChildTextCach(nameLayout);

                UserInforModel model = this.model.getInfo();
                if (model == null) {
                    return;
                }
                IntentTool.startEditName(this, model.getName());
                break;

            }


            case R.id.honorsLayout:
                writeChildTextCach(honorsLayout);

                // Passes the row's label text and its current value text. The same call with other
                // views serves experiencesLayout and skillsLayout.
                IntentTool.updatePersonInfo(this, leftexphonorsTv.getText()
                        .toString(), honorsTv.getText().toString());
                break;
            case R.id.ewmLayout:
                writeChildTextCach(ewmLayout);
                IntentTool.myEwm(this);
                break;
            case R.id.avatarLayout:
                if (model == null) {
                    return;
                }
                // model.getInfo() can be null here. The resulting exception is caught and ignored,
                // so the tap has no effect.
                try {
                    IntentTool.startAvatar(this, model.getInfo().getAvater());
                } catch (Exception e) {

                }
                break;
            case R.id.checkLayout:
                writeChildTextCach(checkLayout);
                IntentTool.authenticationActivity(this);
                break;
            case R.id.mobileLayout:
                writeChildTextCach(mobileLayout);
                IntentTool.startEditMobile(this);
                break;
            case R.id.viewLayout:
                // Opens the list with the current user's id stored under the "uId" extra.
                Intent userList = new Intent(this, DiscoverListActivity.class);
                userList.putExtra("uId", UserLoalManager.getInstance().getUserID());

                startActivity(userList);
                break;
            case R.id.experiencesLayout:
                writeChildTextCach(experiencesLayout);

                IntentTool.updatePersonInfo(this, leftexperiencesTv.getText()
                        .toString(), experiencesTv.getText().toString());
                break;
            case R.id.skillsLayout:
                writeChildTextCach(skillsLayout);

                IntentTool.updatePersonInfo(this, leftskillsTv.getText()
                        .toString(), skillsTv.getText().toString());
                break;
            case R.id.hospitalLayout: {
                // Unlike nameLayout, the cache write runs before the guards, so it happens even
                // when the tap is refused.
                writeChildTextCach(hospitalLayout);
                if (model == null || model.getInfo() == null || status == null) {
                    return;
                }
                if (status == CerStatus.CHECKPASS || status == CerStatus.CHECKING) {
                    Toast.makeText(this, status == CerStatus.CHECKPASS ? "已认证，无法修改" : "认证中，无法修改", Toast.LENGTH_LONG).show();
                    return;
                }
                IntentTool.startEditHospital(this, model.getInfo());
                break;
            }
            case R.id.logoutBtn:
                // Starts login with the application context, then clears user state and stored IM
                // users, and resets three refresh timestamps to 0 before finishing this screen.
                writeCach(R.string.person_loginout);
                IntentTool.loginClearTop(YiApplication.getInstance().getApplicationContext());
                UserController.getInstance().clear();
                UserLoalManager.getInstance().clearUserData(this);
                ImDao.getInstance().removeAllUser();
                PreferceManager.getInsance().saveLongValue("fsFreshTime", 0);
                PreferceManager.getInsance().saveLongValue("conFreshTime", 0);
                PreferceManager.getInsance().saveLongValue("conNewFreshTime", 0);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout inflated for this screen must contain every id the binder looks up, or
        // binding fails.
        return R.layout.actiity_person_info;
    }
}
