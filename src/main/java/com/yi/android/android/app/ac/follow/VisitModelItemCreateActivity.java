/*
 * Editor for one follow-up sub-template item: title, time amount and unit, reminder way, reminder
 * targets, reminder clock time and attached questions. initView finds the views and builds the
 * time picker, and initData reads the item id and the parent template id. When editing, it also
 * reads the item passed as extra "m" to fill the form, locking the form if the item is from a
 * department template. The save button checks that questions are chosen, builds the request with
 * subParam, and either adds or updates the item. A successful response hands the server's item
 * back as extra "m" and closes the screen, while onResume reloads the item's questions each time
 * the screen returns.
 */
package com.yi.android.android.app.ac.follow;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.visit.ChooseQuestView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 随访模板子项的创建activity
 */
public class VisitModelItemCreateActivity extends BaseActivity implements ViewNetCallBack {

    /**
     * isAdd is true when no id extra was given; isFromDepart comes from the edited item and makes
     * the form read-only.
     */
    boolean isAdd = true, isFromDepart;
    CommonTitleView commonTitle;
    EditText nameEv, timeEt;
    TextView timeTv;
    RadioButton dayRb, weekRb, MRb, preDayRb, currentDayRb;
    CheckBox patientRb, doctorRb, staffRb;
    ChooseQuestView chooseQuestView;
    /**
     * id is the item being edited, empty when adding; pId is the parent template id, sent as
     * templateId.
     */
    String id, pId;
    View rootView;
    RadioGroup gpTime, gpType;
    /**
     * Also passed inverted to chooseQuestView.setTpl and sfQaQuery, and adds isTpl 0 to the saved
     * params.
     */
    boolean fromCase = false;//是否是从病历界面创建的

    @Override
    protected void initView() {
        gpTime = (RadioGroup) findViewById(R.id.gpTime);

        rootView = findViewById(R.id.rootView);
        chooseQuestView = (ChooseQuestView) findViewById(R.id.chooseQuestView);
        fromCase = getIntent().getBooleanExtra("case", false);
        chooseQuestView.setBottomView(findViewById(R.id.addItemLayout));
        chooseQuestView.setTpl(!fromCase);

        timeTv = (TextView) findViewById(R.id.timeTv);
        gpType = (RadioGroup) findViewById(R.id.gpType);
        nameEv = (EditText) findViewById(R.id.nameEv);
        timeEt = (EditText) findViewById(R.id.timeEt);
        dayRb = (RadioButton) findViewById(R.id.dayRb);
        weekRb = (RadioButton) findViewById(R.id.weekRb);
        MRb = (RadioButton) findViewById(R.id.MRb);

        preDayRb = (RadioButton) findViewById(R.id.preDayRb);
        currentDayRb = (RadioButton) findViewById(R.id.currentDayRb);

        patientRb = (CheckBox) findViewById(R.id.patientRb);
        doctorRb = (CheckBox) findViewById(R.id.doctorRb);
        staffRb = (CheckBox) findViewById(R.id.staffRb);

        // Tapping the reminder time opens the picker that initView builds with initTimeDialog
        // before it returns.
        findViewById(R.id.timeTv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // Save needs at least one chosen question and then a complete form from subParam; a null
        // map means a toast has already named the missing field. An update adds itemId to the same
        // map.
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ListUtil.isNullOrEmpty(chooseQuestView.getItemIds()))
                {
                    showToast("请添加随访问卷哦");
                    return;
                }
                HashMap<String, Object> params = subParam();
                if (isAdd) {
                    if (params != null) {
                        VisitController.getInstance().addModelItem(VisitModelItemCreateActivity.this, params);
                    }
                } else {
                    //update
                    if (params != null) {
                        params.put("itemId", id);
                        VisitController.getInstance().updateModelItem(VisitModelItemCreateActivity.this, params);
                    }
                }
            }
        });

        initTimeDialog();

    }

    /**
     * Picker for the reminder time, created in initTimeDialog and shown from timeTv.
     */
    TimePickerDialog dialog;
    /**
     * Shown in timeTv when an edited item has no alert time.
     */
    private String defalutTime = "10:00";

    /**
     * Builds a 24-hour picker that opens at the current hour and minute, e.g. 14:07 opens at 14
     * and 7; PlanDateCallBack writes the chosen time into timeTv.
     */
    void initTimeDialog() {
        // 时间选择器
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
        dialog = new TimePickerDialog(VisitModelItemCreateActivity.this, R.style.appMao1,
                new PlanDateCallBack(calendar), Integer.parseInt(hourFormat.format(calendar.getTime())), Integer.parseInt(minuteFormat
                .format(calendar.getTime())), true) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears focus from the picker's views before the default button handling, so a
                // picker field still holding focus loses it before the chosen time is read.
                if (dialog instanceof TimePickerDialog) {
                    TimePickerDialog timePickerDialog = (TimePickerDialog) dialog;
                    timePickerDialog.getWindow().getDecorView().clearFocus();
                }
                super.onClick(dialog, which);
            }
        };

    }

    /**
     * Reloads an existing item's questions every time the screen resumes, so questions edited in
     * another screen show up; new items have no id and skip the query.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!StringTools.isNullOrEmpty(id)) {
            VisitController.getInstance().sfQaQuery(this, id, !fromCase);
        }

    }

    @Override
    protected void initData() {
        // Runs after initView, because loadData fills the views found there; commonTitle is the
        // one view found here instead.
        id = getIntent().getStringExtra("id");
        pId = getIntent().getStringExtra("pId");
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);

        if (StringTools.isNullOrEmpty(id)) {
            isAdd = true;
        } else {
            isAdd = false;
        }

        loadData();
    }

    /**
     * Sets the title, then fills the form for an existing item from the extra "m", which edit mode
     * therefore needs. Both fromCase branches give the same titles.
     */
    void loadData() {
        if (fromCase) {
            commonTitle.setTitleText(isAdd ? "创建随访" : "编辑随访");
        } else {
            commonTitle.setTitleText(isAdd ? "创建随访" : "编辑随访");
        }

        if (isAdd) {
            return;
        }

        VisitItemModel item = (VisitItemModel) getIntent().getSerializableExtra("m");
        isFromDepart = item.isFromDepart();
        // Department items become read-only: save and add are hidden and every input is disabled.
        if (isFromDepart) {
            //hide views
            findViewById(R.id.addItemLayout).setVisibility(View.GONE);
            findViewById(R.id.rightIv).setVisibility(View.GONE);
            nameEv.setEnabled(false);
            timeEt.setEnabled(false);
            preDayRb.setEnabled(false);
            currentDayRb.setEnabled(false);
            dayRb.setEnabled(false);
            weekRb.setEnabled(false);
            MRb.setEnabled(false);
            patientRb.setEnabled(false);
            doctorRb.setEnabled(false);
            staffRb.setEnabled(false);
            chooseQuestView.setAddVisiable(!isFromDepart);
            chooseQuestView.setEnableItemClick(!isFromDepart);
        }
        nameEv.setText(item.getTitle());
        nameEv.setSelection(nameEv.length());
        timeEt.setText(item.getTime());
        // The boxes are cleared before the item's targets are applied, so only the stored targets
        // stay ticked.
        patientRb.setChecked(false);
        doctorRb.setChecked(false);
        staffRb.setChecked(false);
        // An empty alert time shows the 10:00 default, and this text is what subParam later sends.
        timeTv.setText(StringTools.isNullOrEmpty(item.getAlertTime()) ? defalutTime : item.getAlertTime());
        // The unit strings day, week and mouth must match those produced by getUnit; each match
        // checks both the button and its group.
        if (item.getUnit().equals("day")) {
            dayRb.setChecked(true);
            gpTime.check(dayRb.getId());
        }
        if (item.getUnit().equals("week")) {
            weekRb.setChecked(true);
            gpTime.check(weekRb.getId());
        }
        if (item.getUnit().equals("mouth")) {
            MRb.setChecked(true);
            gpTime.check(MRb.getId());
        }
        if (item.getAlertWay().equals("preDay")) {
            gpType.check(preDayRb.getId());
            preDayRb.setChecked(true);
        }
        if (item.getAlertWay().equals("currentDay")) {
            currentDayRb.setChecked(true);
            gpType.check(currentDayRb.getId());
        }
        // Each of patient, doctor and staff found in the item's targets ticks its box, e.g.
        // targets holding patient and staff tick those two.
        if (item.getAlertObj().contains("patient")) {
            patientRb.setChecked(true);
        }
        if (item.getAlertObj().contains("doctor")) {
            doctorRb.setChecked(true);
        }
        if (item.getAlertObj().contains("staff")) {
            staffRb.setChecked(true);
        }
    }

    /**
     * Long toast, also used by subParam for its validation messages.
     */
    @Override
    protected void showToast(String msg) {
        Toast.makeText(VisitModelItemCreateActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Collects the form into request params. Checks run in the order title, time, unit, reminder
     * way, targets, and the first failure shows a toast and returns null. Example: a title, time
     * 3, week and preDay checked, patient and doctor ticked give unit week, alertWay preDay and
     * alertObj [patient, doctor].
     */
    HashMap<String, Object> subParam() {
        HashMap<String, Object> map = new HashMap<>();

        String title = nameEv.getText().toString();
        String time = timeEt.getText().toString();
        String unit = getUnit();
        String alertWay = getAlertWay();
        List<String> obj = getAlertObj();

        if (StringTools.isNullOrEmpty(title)) {
            showToast("标题不能为空");
            return null;
        }

        if (StringTools.isNullOrEmpty(time)) {
            showToast("拜访时间不能为空");
            return null;
        }
        // A missing unit reuses the time message.
        if (StringTools.isNullOrEmpty(unit)) {
            showToast("拜访时间不能为空");
            return null;
        }

        if (StringTools.isNullOrEmpty(alertWay)) {
            showToast("提醒方式不能为空");
            return null;
        }

        if (ListUtil.isNullOrEmpty(obj)) {
            showToast("提醒对象不能为空");
            return null;
        }

        map.put("title", title);
        map.put("time", time);
        map.put("unit", unit);
        map.put("alertWay", alertWay);
        map.put("templateId", pId);
        map.put("alertObj", obj);
        // Sent as shown: HH:mm from the picker, or whatever text timeTv holds.
        map.put("alertTime", timeTv.getText().toString());
        map.put("itemQaIds", chooseQuestView.getItemIds());

        // Items created from a case are marked with isTpl 0; template items omit the key.
        if (fromCase) {
            map.put("isTpl", 0);
        }

        return map;
    }

    /**
     * The first checked button wins, in the order day, week, mouth; an empty string when none is
     * checked, which subParam rejects.
     */
    String getUnit() {
        if (dayRb.isChecked()) {
            return "day";
        }
        if (weekRb.isChecked()) {
            return "week";
        }
        if (MRb.isChecked()) {
            return "mouth";
        }
        return "";
    }

    /**
     * preDay is tested before currentDay; empty when neither is checked.
     */
    String getAlertWay() {
        if (preDayRb.isChecked()) {
            return "preDay";
        }
        if (currentDayRb.isChecked()) {
            return "currentDay";
        }
        return "";
    }

    /**
     * Targets come in the fixed order patient, doctor, staff; an empty list fails validation in
     * subParam.
     */
    List<String> getAlertObj() {
        List<String> ids = new ArrayList<>();
        if (patientRb.isChecked()) {
            ids.add("patient");
        }
        if (doctorRb.isChecked()) {
            ids.add("doctor");
        }
        if (staffRb.isChecked()) {
            ids.add("staff");
        }
        return ids;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_item_model;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "子模板的创建或者修改";
    }

    @Override
    public void onConnectStart(Object o) {

    }

    /**
     * Add and update responses both return the saved item as extra "m" with RESULT_OK and close,
     * and VisitModelCreateOrEditActivity then appends it, replaces its row or reloads the
     * template. Question queries fill chooseQuestView; an empty or unparsable list leaves it
     * unchanged.
     */
    @Override
    public void onData(Serializable o, int type, boolean isAll, Object data) {
        if (type == HttpConfig.sfModeIdItem.getType() || type == HttpConfig.sfFollowAddItem.getType()) {
            VisitItemModel VisitItemModel = JsonParse.parse(data.toString(), true, "result", VisitItemModel.class);
            if (VisitItemModel == null) {
                return;
            }
            //return the item to the caller
            Intent intent = new Intent();
            intent.putExtra("m", VisitItemModel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        if (type == HttpConfig.sfQaQuery.getType() || type == HttpConfig.sfFollowQaQuery.getType()) {
            List<VisitQaModel> models = JsonParse.parseArray(data.toString(), "result", VisitQaModel.class);
            if (ListUtil.isNullOrEmpty(models)) {
                return;
            }
            // The questions are bound together with this item's id.
            chooseQuestView.setQuest(models, id);
        }

        if (type == HttpConfig.sfModeItemUpdate.getType() || HttpConfig.sfFollowUpdateItem.getType() == type) {
            VisitItemModel VisitItemModel = JsonParse.parse(data.toString(), true, "result", VisitItemModel.class);
            if (VisitItemModel == null) {
                return;
            }
            //return the item to the caller
            Intent intent = new Intent();
            intent.putExtra("m", VisitItemModel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Pads to two digits: 9 gives "09", 14 gives "14".
     */
    private String getTime(int time) {
        return time < 10 ? "0" + time : time + "";
    }

    /**
     * Request code 1001 with RESULT_OK replaces the matching question with the edited one from
     * extra "m"; other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            VisitQaModel model = (VisitQaModel) data.getSerializableExtra("m");
            chooseQuestView.replaceItem(model);

        }
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    /**
     * Writes the picked time into timeTv as HH:mm, e.g. 9 and 5 give 09:05.
     */
    private class PlanDateCallBack implements TimePickerDialog.OnTimeSetListener {
        Calendar showDate;

        public PlanDateCallBack(Calendar showDate) {
            this.showDate = showDate;
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
            timeTv.setText(getTime(i) + ":" + getTime(i1));
        }
    }

}
