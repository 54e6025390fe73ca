/*
 * Collects patient details for a new case and checks that name, age and operation are filled. It
 * then copies the form into the CreateCaseModel from the previous step and starts
 * CreateCaseStep3Activity with it.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.model.CaseModel;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

/**
 * Second step of case creation. It writes the patient fields into the CreateCaseModel passed as
 * "model" and hands it on to the last step. An optional "caseModel" extra prefills the form.
 */
public class CreateCaseStep2Activity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.manCheckbox)
    CheckBox manCheckbox;
    @Bind(R.id.womenCheckbox)
    CheckBox womenCheckbox;
    @Bind(R.id.ageEt)
    EditText ageEt;
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.operationEt)
    EditText operationEt;
    @Bind(R.id.diagnosisEt)
    EditTextMultiLine diagnosisEt;
    @Bind(R.id.informationEt)
    EditTextMultiLine informationEt;
    @Bind(R.id.nextBtn)
    TextView nextBtn;
    CreateCaseModel model;
    CaseModel caseModel;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.inputPInfor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_step2;
    }

    @Override
    protected void initView() {
        // Fills the @Bind fields. initEvent and initData read those fields, so they rely on this
        // having run before them.
        ButterKnife.bind(this);
        YiApplication.getInstance().addCreateCaseAc(this);
    }

    @Override
    protected void initEvent() {
        nextBtn.setOnClickListener(this);

        manCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two boxes act as one choice: checking one unchecks the other, and unchecking
                // one checks the other. Setting man to true sets women to false, whose listener
                // sets man to true; man is already true, so the chain stops.
                womenCheckbox.setChecked(!isChecked);
            }
        });

        womenCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manCheckbox.setChecked(!isChecked);
            }
        });
    }

    @Override
    protected void initData() {
        caseModel=(CaseModel) getIntent().getSerializableExtra("caseModel");
        if(caseModel!=null){
            nameEt.setText(caseModel.getPatientName());
            // Gender 1 checks the man box; every other value checks the women box.
            if(caseModel.getPatientGender()==1){
                manCheckbox.setChecked(true);
            }else{
                womenCheckbox.setChecked(true);
            }
            // Appending an empty string turns the numeric age into text, e.g. 45 becomes "45".
            ageEt.setText(caseModel.getPatientAge()+"");
            phoneEt.setText(caseModel.getPatientTel());
            // Blank clinical fields are skipped, so the inputs keep their layout defaults.
            if(!StringTools.isNullOrEmpty(caseModel.getClinicalInfo())){
                informationEt.setText(caseModel.getClinicalInfo());
            }
            if(!StringTools.isNullOrEmpty(caseModel.getClinicalDiagnosis())){
                diagnosisEt.setText(caseModel.getClinicalDiagnosis());
            }
        }
        // onClick writes into this object, so the screen needs the "model" extra even when
        // "caseModel" prefills the form.
        model = (CreateCaseModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, age, operation, and the first empty one shows its message
        // and stops. Phone, diagnosis and information may be left empty.
        if (StringTools.isNullOrEmpty(nameEt.getText().toString())) {
            ToastTool.show("请输入患者名字");
            return;
        }
        if (StringTools.isNullOrEmpty(ageEt.getText().toString())) {
            ToastTool.show("请输入患者年龄");
            return;
        }
        if (StringTools.isNullOrEmpty(operationEt.getText().toString())) {
            ToastTool.show("请输入手术会诊名称：");
            return;
        }
        model.setPatientName(nameEt.getText().toString());
        // Any state other than the man box checked is stored as 2, including neither box checked.
        model.setPatientGender(manCheckbox.isChecked() ? 1 : 2);
        // parseInt throws NumberFormatException on text that is not a whole number, e.g. "4a".
        model.setPatientAge(Integer.parseInt(ageEt.getText().toString()));
        model.setPatientTel(phoneEt.getText().toString());
        model.setSurgery(operationEt.getText().toString());
        model.setClinicalDiagnosis(diagnosisEt.getText().toString());
        model.setClinicalInfo(informationEt.getText().toString());
        Intent intent = new Intent(this, CreateCaseStep3Activity.class);
        intent.putExtra("model", model);
        // This screen is not finished, so Back from step three returns to the filled form.
        startActivity(intent);
    }
}
