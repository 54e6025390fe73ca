/*
 * Edits a user's hospital, department and professional title and submits them. initData fills the
 * labels and ids from the UserInforModel in the "model" extra, then requests department and title
 * lists; onData appends these to departmentList and titleList. Tapping a label launches the
 * matching picker, and onActivityResult stores the chosen ids and names. The submit button sends
 * the five current ids to updateHospital and closes only when the response code is 0.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ToastTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EditHospitalActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    /**
     * onActivityResult uses these request codes to tell department and title picker results apart.
     * They must differ from each other and from ChoiceHospitalActivity.REQUEST_CODE.
     */
    public static final int DEPARTMENTREQUESTCODE = 2000;
    public static final int TITLEREQUESTCODE = 2001;

    //医院
    @Bind(R.id.hospitalEt)
    TextView hospitalEt;
    //科室
    @Bind(R.id.departmentTv)
    TextView departmentTv;
    //职称
    @Bind(R.id.titleTv)
    TextView titleTv;
    //提交按钮
    @Bind(R.id.step2_main_bt)
    TextView step2MainBt;

    /**
     * These ids are sent on submit. They start from the user model and are replaced by picker
     * results.
     */
    String provinceCode;
    String cityCode;
    String hospitalId;
    String skilledDeptId;
    String hospitalTileId;
    ArrayList<DepartmentModel> departmentList = new ArrayList<>();
    ArrayList<DepartmentModel> titleList = new ArrayList<>();
    /**
     * Set once a department comes back from the picker. After that, the user model's parent
     * department is no longer preselected.
     */
    boolean departmentChosen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_hospital;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        hospitalEt.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        departmentTv.setOnClickListener(this);
        step2MainBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hospitalEt:
                IntentTool.startChoiceHospital(this);
                break;
            case R.id.departmentTv:
                // Before the first pick, marks the department whose id matches the user's parent
                // department id, so the picker opens on it. If deptQuery has not answered yet,
                // departmentList is still empty and nothing is marked.
                UserInforModel userInforModel = (UserInforModel) getIntent().getSerializableExtra("model");
                for (DepartmentModel departmentModel : departmentList) {
                    if (!departmentChosen && departmentModel.getId() == userInforModel.getExt_parentHospDeptId()) {
                        departmentModel.setSelect(true);
                    }
                }
                IntentTool.startSingleSelectDartment(this, "选择科室", departmentList, DEPARTMENTREQUESTCODE);
                break;
            case R.id.titleTv:
                IntentTool.startSingleSelect(this, "选择职称", titleList, TITLEREQUESTCODE);
                break;
            case R.id.step2_main_bt:
                // The map holds the ids as they are now, so an id that neither the user model nor
                // a picker has set may be sent as null.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("hospitalDeptId", skilledDeptId);
                map.put("provinceCode", provinceCode);
                map.put("cityCode", cityCode);
                map.put("hospitalId", hospitalId);
                map.put("hospitalTileId", hospitalTileId);
                UserController.getInstance().updateHospital(new ViewNetCallBack() {
                    @Override
                    public void onConnectStart(Object object) {

                    }

                    @Override
                    public void onFail(Exception e, Object flag, String errorMessage) {
                        ToastTool.show("提交失败");
                    }

                    @Override
                    public void onData(Serializable obj, int falg, boolean isSuccess, Object object) {
                        try {
                            // Success is judged by the body's code field, not by isSuccess. A code
                            // of 0 shows success and closes the screen. Any other code shows the
                            // server's message. A body that is not JSON, or that lacks the code,
                            // shows the failure toast.
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.getInt("code") == 0) {
                                ToastTool.show("提交成功");
                                EditHospitalActivity.this.finish();
                            } else {
                                ToastTool.show(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            ToastTool.show("提交失败");
                        }
                    }

                    @Override
                    public void onConnectEnd() {

                    }
                }, map);
                break;
        }
    }

    @Override
    protected void initData() {
        UserInforModel userInforModel = (UserInforModel) getIntent().getSerializableExtra("model");
        hospitalEt.setText(userInforModel.getHospitalName());
        titleTv.setText(userInforModel.getHospitalTileName());
        departmentTv.setText(userInforModel.getSkilledDeptName());

        skilledDeptId = userInforModel.getSkilledDeptId();
        cityCode = userInforModel.getCityCode();
        hospitalId = userInforModel.getHospitalId();
        provinceCode = userInforModel.getProvinceCode();
        hospitalTileId = userInforModel.getHospitalTileId();
        // Both queries report to this activity's onData. The picker lists stay empty until they
        // return.
        UserController.getInstance().deptQuery(this);
        UserController.getInstance().titleQuery(this);
    }

    @Override
    public void onConnectStart(Object object) {

    }

    @Override
    public void onFail(Exception e, Object flag, String errorMessage) {

    }

    @Override
    public void onData(Serializable obj, int falg, boolean isSuccess, Object object) {
        // The flag tells which query answered. Rows are appended to whatever each list already
        // holds.
        if (falg == HttpConfig.deptQuery.getType()) {
            DepartmentListModel departmentListModel = (DepartmentListModel) obj;
            departmentList.addAll(departmentListModel.getRows());
        }
        if (falg == HttpConfig.titleQuery.getType()) {
            DepartmentListModel departmentListModel = (DepartmentListModel) obj;
            titleList.addAll(departmentListModel.getRows());
        }
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field and label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DEPARTMENTREQUESTCODE:
                    DepartmentModel specialtyModel = (DepartmentModel) data.getSerializableExtra("text");
                    // pPosition is the chosen parent department, and only it stays selected in
                    // departmentList, so the picker reopens on it. The id sent on submit is that
                    // of the returned specialty.
                    DepartmentModel pPosition = (DepartmentModel) data.getSerializableExtra("pPosition");

                    for (DepartmentModel departmentModel : departmentList) {
                        departmentModel.setSelect(false);
                        if (departmentModel.getId() == pPosition.getId()) {
                            departmentModel.setSelect(true);
                        }
                    }

                    // The id is turned into a string to match the other values in the submit map.
                    skilledDeptId = specialtyModel.getId() + "";
                    departmentChosen = true;
                    departmentTv.setText(specialtyModel.getName());
                    break;
                case TITLEREQUESTCODE:
                    DepartmentModel title = (DepartmentModel) data.getSerializableExtra("text");
                    hospitalTileId = title.getId() + "";
                    titleTv.setText(title.getName());
                    break;
                // The hospital picker returns the name for the label and the province, city and
                // hospital ids for submit. The department and title are left as they were.
                case ChoiceHospitalActivity.REQUEST_CODE:
                    String hospitalName = data.getStringExtra("hospitalName");
                    provinceCode = data.getStringExtra("provinceCode");
                    cityCode = data.getStringExtra("cityCode");
                    hospitalId = data.getStringExtra("hospitalId");
                    hospitalEt.setText(hospitalName);
                    break;
            }
        }
    }

    @Override
    public String obtainTitle() {
        return getString(R.string.updateDerHos);
    }
}
