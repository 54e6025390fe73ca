/*
 * Shows one follow-up sub-template item read-only: the title and content fields are disabled, the
 * title-bar action is hidden and the image grid only displays pictures. initData reads the "id"
 * extra, and loadData requests the item from VisitController with this activity as callback.
 * onData parses the JSON under "result" into a VisitItemModel. It maps the unit, alert way, alert
 * targets, visibility flag, date and picture URLs onto the radio buttons, check boxes and fields.
 * Picked images returned with request code 902 are appended to the grid.
 */
package com.yi.android.android.app.ac.follow;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.ProAddImageGridAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitItemModel;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * function:随访子模板详情
 */
public class VisitModeCaselItemDetailActivity extends BaseActivity implements ViewNetCallBack {
    CommonTitleView commonTitle;
    String id;
    RadioButton currentDayRb;
    RadioGroup gpTime, gpType;
    TextView nameEv;
    EditText contentEt;
    EditText timeEt;
    RadioButton dayRb, preDayRb;
    RadioButton weekRb;
    RadioButton MRb;
    CheckBox patientRb;
    CheckBox doctorRb;
    CheckBox staffRb;
    CheckBox  showPatientRb;
    NoScrollGridView gridView;
    HashMap<String, Object> hashMap;
    ProAddImageGridAdapter gridAdapter;
    TextView startTimeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_case_item_model;
    }

    @Override
    public String obtainTitle() {
        return "子模板的创建或者修改";
    }

    @Override
    protected void initView() {
        gpTime = (RadioGroup) findViewById(R.id.gpTime);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        contentEt = (EditText) findViewById(R.id.contentEt);
        gpType = (RadioGroup) findViewById(R.id.gpType);
        nameEv = (TextView) findViewById(R.id.nameEv);
        timeEt = (EditText) findViewById(R.id.timeEt);
        dayRb = (RadioButton) findViewById(R.id.dayRb);
        showPatientRb = (CheckBox) findViewById(R.id.showPatientRb);
        weekRb = (RadioButton) findViewById(R.id.weekRb);
        MRb = (RadioButton) findViewById(R.id.MRb);
        preDayRb = (RadioButton) findViewById(R.id.preDayRb);
        currentDayRb = (RadioButton) findViewById(R.id.currentDayRb);
        patientRb = (CheckBox) findViewById(R.id.patientRb);
        doctorRb = (CheckBox) findViewById(R.id.doctorRb);
        staffRb = (CheckBox) findViewById(R.id.staffRb);

        // The detail view offers no save action, so the title-bar button is hidden; content and
        // title are disabled below for the same read-only display.
        findViewById(R.id.rightIv).setVisibility(View.GONE);
        gridAdapter = new ProAddImageGridAdapter(this, 9);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnlyShowImg(true);
        contentEt.setEnabled(false);
        nameEv.setEnabled(false);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        loadData();
    }

    void loadData() {
        commonTitle.setTitleText("随访详情");
        // The third argument is false here; the reply is delivered to onData.
        VisitController.getInstance().updateModelItemGet(this, id, false);
    }

    /**
     * Maps the checked time-unit radio to the unit string the model uses, "day", "week" or
     * "mouth", and returns an empty string when none is checked.
     */
    String getUnit() {
        if (dayRb.isChecked()) {
            return "day";
        } else if (weekRb.isChecked()) {
            return "week";
        } else if (MRb.isChecked()) {
            return "mouth";
        }
        return "";
    }

    @Override
    public void onData(Serializable serializable, int type, boolean isPaging, Object j) {
        // The item is parsed from the raw reply object j under the "result" key, not from
        // serializable, and the type is not checked; a null parse result leaves the form
        // untouched.
        VisitItemModel visitModel = JsonParse.parse(j.toString(), false, "result", VisitItemModel.class);
        if (visitModel == null) {
            return;
        }
        nameEv.setText(visitModel.getTitle());
        timeEt.setText(visitModel.getTime());
        // All check boxes are cleared first so that only targets named in the reply end up
        // checked.
        patientRb.setChecked(false);
        doctorRb.setChecked(false);
        staffRb.setChecked(false);
        showPatientRb.setChecked(false);
        // Unit and alert way are matched as exact strings; a value outside the listed ones leaves
        // the radio groups as they were.
        if (visitModel.getUnit().equals("day")) {
            dayRb.setChecked(true);
            gpTime.check(dayRb.getId());
        }
        if (visitModel.getUnit().equals("week")) {
            weekRb.setChecked(true);
            gpTime.check(weekRb.getId());
        }
        if (visitModel.getUnit().equals("mouth")) {
            MRb.setChecked(true);
            gpTime.check(MRb.getId());
        }
        if (visitModel.getAlertWay().equals("preDay")) {
            gpType.check(preDayRb.getId());
            preDayRb.setChecked(true);
        }
        if (visitModel.getAlertWay().equals("currentDay")) {
            currentDayRb.setChecked(true);
            gpType.check(currentDayRb.getId());
        }
        // Alert targets use substring matching, so a combined value such as "patient,doctor"
        // checks both boxes.
        if (visitModel.getAlertObj().contains("patient")) {
            patientRb.setChecked(true);
        }
        if (visitModel.getAlertObj().contains("doctor")) {
            doctorRb.setChecked(true);
        }
        if (visitModel.getAlertObj().contains("staff")) {
            staffRb.setChecked(true);
        }
        if (visitModel.getAlertObj().contains("staff")) {
            staffRb.setChecked(true);
        }
        if (visitModel.getPatientCanSee() == 1) {
            showPatientRb.setChecked(true);
        }
        // A null or empty content becomes an empty string.
        contentEt.setText(StringTools.isNullOrEmpty(visitModel.getContent()) ? "" : visitModel.getContent());
        startTimeTv.setText(visitModel.getEt());
        gridAdapter.setBitmaps(visitModel.getPicUrls());
        // Moves the cursor to the end of the content; any exception from setSelection is ignored.
        try {
            contentEt.setSelection(contentEt.getText().length());
        } catch (Exception e) {

        }
    }

    @Override
    public void onConnectStart(Object j) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object j, String s) {

    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 902 returns a list of selected image paths under "select_result"; an empty
        // or missing list adds nothing.
        if (resultCode == RESULT_OK && requestCode == 902) {
            ArrayList<String> mReturn = data.getStringArrayListExtra("select_result");
            if (!ListUtil.isNullOrEmpty(mReturn)) {
                gridAdapter.addBitmaps(mReturn);
            }
        }
    }
}
