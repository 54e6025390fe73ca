/*
 * Builds or edits one follow-up sub-template item: a title, a follow-up date, a patient-visibility
 * flag and a list of questionnaire items held by ChooseQuestView. An empty "id" extra selects
 * create mode; otherwise the form is prefilled from the VisitItemModel passed as the "m" extra.
 * The title-bar button validates the form through subParam, stores the map in the shared hashMap
 * field and sends it with severData. A reply of one of the four handled types goes back to the
 * caller as the "m" result extra, and the screen closes. Questions edited elsewhere return through
 * onActivityResult and replace their entry in the list.
 */
package com.yi.android.android.app.ac.follow;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.visit.ChooseQuestView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

/**
 * function:随访子模板创建
 */
public class VisitModeCaselItemCreateActivity extends BaseActivity implements ViewNetCallBack {
    CommonTitleView commonTitle;
    String id;
    String pId;
    /**
     * Request body built by subParam in the click handler and read by severData, so it must be
     * assigned before severData runs.
     */
    HashMap<String, Object> hashMap;
    TextView startTimeTv;
    TextView nameEv;
    CheckBox showPatientRb;
    ChooseQuestView chooseQuestView;
    boolean isAdd = true;
    DatePickerDialog dialog;
    /**
     * Read from the "isTpl" extra, defaulting to false when absent, and passed on to
     * chooseQuestView.
     */
    boolean isTpl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_case_sf_item_model;
    }

    @Override
    public String obtainTitle() {
        return "子模板的创建或者修改";
    }

    @Override
    protected void initView() {
        isTpl = getIntent().getBooleanExtra("isTpl", false);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        chooseQuestView = (ChooseQuestView) findViewById(R.id.chooseQuestView);
        chooseQuestView.bindAddLisener(findViewById(R.id.addItemLayout));
        chooseQuestView.setTpl(isTpl);
        nameEv = (TextView) findViewById(R.id.nameEv);
        showPatientRb = (CheckBox) findViewById(R.id.showPatientRb);
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subParam has already shown a toast when it returns null, so the click just
                // stops.
                hashMap = subParam();
                if (hashMap == null) {
                    return;
                }
                // A sub-template needs at least one questionnaire item; this runs after the field
                // checks, so missing fields are reported first.
                if (ListUtil.isNullOrEmpty(chooseQuestView.getItemIds())) {
                    showToast("请添加随访问卷哦");
                    return;
                }
                // In create mode id is null or empty, so itemId carries no value.
                hashMap.put("itemId", id);
                severData();
            }
        });
        // The dialog opens on today's date; the same Calendar is handed to the callback, which
        // overwrites its fields on each pick.
        Calendar calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(this, R.style.appMao, new PlanDateCallBack(calendar), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        pId = getIntent().getStringExtra("pId");
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        // Mode comes only from the id extra: null or empty means create, anything else means edit.
        if (StringTools.isNullOrEmpty(id)) {
            isAdd = true;
        } else {
            isAdd = false;
        }
        loadData();
    }

    void loadData() {
        commonTitle.setTitleText(isAdd ? "创建随访子" : "编辑随访");
        if (!isAdd) {
            // Edit mode expects the full item in the "m" extra; its title, question list,
            // visibility flag and et date prefill views that must already be bound in initView.
            VisitItemModel visitModel = (VisitItemModel) getIntent().getSerializableExtra("m");
            nameEv.setText(visitModel.getTitle());
            // Each question is marked editable before the list is handed to chooseQuestView
            // together with the item id.
            for (VisitQaModel q : visitModel.getQaList()) {
                q.setEditable(true);
            }
            chooseQuestView.setQuest(visitModel.getQaList(), id);
            // Cleared first so only a patientCanSee value of exactly 1 checks the box; any other
            // value leaves it unchecked.
            showPatientRb.setChecked(false);
            if (visitModel.getPatientCanSee() == 1) {
                showPatientRb.setChecked(true);
            }
            startTimeTv.setText(visitModel.getEt());
        }
    }

    String getUnit() {
        return "";
    }

    /**
     * Checks run in the order template id, title, then date; the first empty one shows its toast
     * and returns null. On success the map holds title, et, templateId, patientCanSee as 1 or 0,
     * and itemQaIds from chooseQuestView.
     */
    HashMap<String, Object> subParam() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String nameStr = nameEv.getText().toString();
        String startTimeStr = startTimeTv.getText().toString();
        if (StringTools.isNullOrEmpty(pId)) {
            showToast("模板id不能为空");
            return null;
        } else if (StringTools.isNullOrEmpty(nameStr)) {
            showToast("标题不能为空");
            return null;
        } else if (StringTools.isNullOrEmpty(startTimeStr)) {
            showToast("随访时间不能为空");
            return null;
        }
        hashMap.put("title", nameStr);
        hashMap.put("et", startTimeStr);
        hashMap.put("templateId", pId);
        hashMap.put("patientCanSee", showPatientRb.isChecked() ? 1 : 0);
        hashMap.put("itemQaIds", chooseQuestView.getItemIds());
        return hashMap;
    }


    @Override
    public void onData(Serializable serializable, int type, boolean isPaging, Object j) {
        // Both the create reply types here and the update reply types below return the
        // VisitItemModel as the "m" result extra and close with RESULT_OK; any other type is
        // ignored.
        if (type == HttpConfig.sfModeIdItem.getType() || type == HttpConfig.sfFollowAddItem.getType()) {
            VisitItemModel visitModel = (VisitItemModel) serializable;
            Intent data = new Intent();
            data.putExtra("m", visitModel);
            setResult(RESULT_OK, data);
            finish();
        }
        if (type == HttpConfig.sfModeItemUpdate.getType() || HttpConfig.sfFollowUpdateItem.getType() == type) {
            VisitItemModel visitModel = (VisitItemModel) serializable;
            Intent data = new Intent();
            data.putExtra("m", visitModel);
            setResult(RESULT_OK, data);
            finish();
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
        // Request code 1001 brings back one edited VisitQaModel under "m"; it is marked editable
        // and swapped into the list by replaceItem.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            VisitQaModel q = (VisitQaModel) data.getSerializableExtra("m");
            q.setEditable(true);
            chooseQuestView.replaceItem(q);
        }
    }

    /**
     * Sends the map built by subParam; the reply arrives in onData because this activity is passed
     * as the callback.
     */
    void severData() {
        VisitController.getInstance().updateModelItem(this, hashMap);
    }

    private class PlanDateCallBack implements DatePickerDialog.OnDateSetListener {

        Calendar showDate;

        public PlanDateCallBack(Calendar date) {
            showDate = date;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
            // unchanged; month index 2 with day 5 is shown as yyyy-03-05.
            showDate.set(Calendar.YEAR, year);
            showDate.set(Calendar.MONTH, (monthOfYear));
            showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startTimeTv.setText(DateFormat.format("yyyy-MM-dd", showDate));
        }

    }
}
