/*
 * Form for creating or editing one sub-item of a visit template: a title, a time amount with a
 * day, week or month unit, a reminder way and one or more reminder targets. The extra "id" picks
 * the mode, with empty meaning create, and "pId" is the parent template id that every save
 * requires. In edit mode the form is filled from the serializable extra "m". On save, subParam
 * validates the fields and builds the request map. onData parses the server's reply into a
 * VisitItemModel and returns it to the caller as extra "m" with RESULT_OK before closing.
 */
package com.yi.android.android.app.ac.follow;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.VisitController;
import com.yi.android.model.VisitItemModel;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitModelCaseItemCreateActivity extends BaseActivity implements ViewNetCallBack {
    /**
     * 名称
     */
    EditText nameEv;
    /**
     * 拜访时间
     */
    EditText timeEt;
    /**
     * 拜访时间
     */
    RadioGroup gpTime;
    /**
     * 提醒方式
     */
    RadioGroup gpType;
    /**
     * 时间单位
     */
    RadioButton dayRb, weekRb, MRb;
    /**
     * 提醒方式
     */
    RadioButton preDayRb, currentDayRb;

    //提醒对象
    CheckBox patientRb, doctorRb, staffRb;

    CommonTitleView commonTitle;

    /**
     * Sub-item id; empty or null means a new item is being created.
     */
    String id;
    boolean isAdd = true;
    /**
     * Parent template id, sent as "templateId"; subParam refuses to build a request without it.
     */
    String pId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vist_item_model;
    }

    @Override
    public String obtainTitle() {
        return "子模板的创建或者修改";
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        gpTime = (RadioGroup) findViewById(R.id.gpTime);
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
        findViewById(R.id.rightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null map means validation failed and a toast was already shown, so nothing is
                // sent.
                HashMap<String, Object> pa = subParam();
                if (isAdd) {
                    if (pa != null)
                        VisitController.getInstance().addModelItem(VisitModelCaseItemCreateActivity.this, pa);
                } else {
                    if (pa == null)
                        return;
                    // The item id is added only for updates, after validation has passed.
                    pa.put("itemId", id);
                    VisitController.getInstance().updateModelItem(VisitModelCaseItemCreateActivity.this, pa);
                }
            }
        });


    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        pId = getIntent().getStringExtra("pId");
        // Found here rather than in initView; it must be set before loadData uses it.
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);

        if (StringTools.isNullOrEmpty(id)) {

            isAdd = true;
        } else {
            isAdd = false;
        }
        loadData();

    }

    void loadData() {
        commonTitle.setTitleText(isAdd ? "创建随访子模板" : "修改随访子模板");
        if (!isAdd) {//如果是修改
            // Edit mode expects the item passed under "m" and copies its fields into the form.
            VisitItemModel m = (VisitItemModel) this.getIntent().getSerializableExtra("m");
            nameEv.setText(m.getTitle());
            nameEv.setSelection(nameEv.length());
            timeEt.setText(m.getTime());
            // All targets are cleared first, so only the ones named in alertObj end up checked.
            patientRb.setChecked(false);
            doctorRb.setChecked(false);
            staffRb.setChecked(false);

            // The unit codes match the ones getUnit writes; a value matching none of them leaves
            // the time group as it was inflated.
            if (m.getUnit().equals("day")) {
                dayRb.setChecked(true);
                gpTime.check(dayRb.getId());
            }
            if (m.getUnit().equals("week")) {
                weekRb.setChecked(true);
                gpTime.check(weekRb.getId());
            }
            // "mouth" is the exact code for the month button, here and in getUnit.
            if (m.getUnit().equals("mouth")) {
                MRb.setChecked(true);
                gpTime.check(MRb.getId());
            }


            if (m.getAlertWay().equals("preDay")) {
                gpType.check(preDayRb.getId());
                preDayRb.setChecked(true);
            }
            if (m.getAlertWay().equals("currentDay")) {
                currentDayRb.setChecked(true);
                gpType.check(currentDayRb.getId());
            }
            // Each target is checked if alertObj contains its code, so any mix of the three can be
            // restored.
            if (m.getAlertObj().contains("patient")) {
                patientRb.setChecked(true);
            }
            if (m.getAlertObj().contains("doctor")) {
                doctorRb.setChecked(true);
            }
            if (m.getAlertObj().contains("staff")) {
                staffRb.setChecked(true);
            }
        }
    }

    HashMap<String, Object> subParam() {
        HashMap<String, Object> p = new HashMap<>();
        String name = nameEv.getText().toString();
        String visitTime = timeEt.getText().toString();
        String unit = getUnit();//时间单位
        String type = getAlertWay();//提醒方式
        List<String> alertObj = getAlertObj();

        // Checks run in this order and the first failure shows its toast and returns null:
        // template id, title, time with unit, reminder way, targets.
        if (StringTools.isNullOrEmpty(pId)) {
            showToast("模板id不能为空");
            return null;
        }
        if (StringTools.isNullOrEmpty(name)) {
            showToast("标题不能为空");
            return null;
        }
        // The amount and the unit are checked together, so typing "3" with no unit selected gives
        // the same "拜访时间不能为空" message as an empty amount.
        if (StringTools.isNullOrEmpty(visitTime) || StringTools.isNullOrEmpty(unit)) {
            showToast("拜访时间不能为空");
            return null;
        }
        if (StringTools.isNullOrEmpty(type)) {
            showToast("提醒方式不能为空");
            return null;
        }
        if (ListUtil.isNullOrEmpty(alertObj)) {
            showToast("提醒对象不能为空");
            return null;
        }

        p.put("title", name);
        p.put("time", visitTime);
        p.put("unit", unit);
        p.put("alertWay", type);//提醒方式
        p.put("templateId", pId);
        // alertObj goes into the map as a list of codes, not as a single string.
        p.put("alertObj", alertObj);
        return p;
    }

    /**
     * The first checked button wins; if none is checked it returns an empty string, which subParam
     * rejects.
     */
    String getUnit() {
        String value = "";
        if (dayRb.isChecked()) {
            value = "day";
        } else if (weekRb.isChecked()) {
            value = "week";
        } else if (MRb.isChecked()) {
            value = "mouth";
        }
        return value;
    }

    /**
     * Returns "preDay" or "currentDay", or an empty string when neither is checked.
     */
    String getAlertWay() {
        String value = "";
        if (preDayRb.isChecked()) {
            value = "preDay";
        } else if (currentDayRb.isChecked()) {
            value = "currentDay";
        }
        return value;
    }

    /**
     * Codes are added in a fixed order, so doctor and staff checked gives ["doctor", "staff"]; an
     * empty list fails validation.
     */
    List<String> getAlertObj() {
        List<String> list = new ArrayList<>();
        if (patientRb.isChecked()) {
            list.add("patient");
        }
        if (doctorRb.isChecked()) {
            list.add("doctor");
        }
        if (staffRb.isChecked()) {
            list.add("staff");
        }

        return list;
    }

    @Override
    public void onConnectStart(Object sender) {

    }

    @Override
    public void onData(Serializable key, int action, boolean success, Object sender) {
        // Replies to both create actions are handled the same way; a null result leaves the screen
        // open without any message.
        if (action == HttpConfig.sfModeIdItem.getType() || action == HttpConfig.sfFollowAddItem.getType()) {
            VisitItemModel m = JsonParse.parse(sender.toString(), false, "result", VisitItemModel
                    .class);
            if (m == null) {
                return;
            }
            Intent i = new Intent();
            i.putExtra("m", m);
            setResult(RESULT_OK, i);
            finish();
        }

        // Update replies are handled like creates, returning the updated item to the caller under
        // "m".
        if (action == HttpConfig.sfModeItemUpdate.getType() || HttpConfig.sfFollowUpdateItem.getType() == action) {


            VisitItemModel m = JsonParse.parse(sender.toString(), false, "result", VisitItemModel
                    .class);
            if (m == null) {
                return;
            }
            Intent i = new Intent();
            i.putExtra("m", m);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onFail(Exception e, Object sender, String url) {

    }

    @Override
    public void onConnectEnd() {

    }
}
