/*
 * Fills a read-only patient profile from the PatientModel passed in the "m" extra: name, gender
 * and age, phone, birthday, id number, address and avatar. All filling happens in initData, so the
 * starter must supply that extra. When onClick receives the btnChat view, the screen sends back
 * the intent it was started with as a RESULT_OK result.
 */
package com.yi.android.android.app.ac.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.model.PatientModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.StringTools;

/**
 * 显示患者详情界面
 */
public class PationProfileActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        TextView nameTv = (TextView) findViewById(R.id.name);
        ImageView avatarIv = (ImageView) findViewById(R.id.avatar);
        TextView ageTv = (TextView) findViewById(R.id.serviceAge);
        TextView telTv = (TextView) findViewById(R.id.serviceTel);
        TextView brithdayTv = (TextView) findViewById(R.id.brithdayTv);
        TextView idsTv = (TextView) findViewById(R.id.idsTv);
        TextView adressTv = (TextView) findViewById(R.id.adressTv);
        // The caller must put the patient under "m"; both of CasePatientActivity's lists do so.
        PatientModel patientModel = (PatientModel) getIntent().getSerializableExtra("m");

        nameTv.setText(patientModel.getName());
        StringBuilder builder = new StringBuilder();

        builder.append(patientModel.getShowGender());
        // Age 0 is left out: a patient aged 0 shows only the gender text, and one aged 42 shows
        // the gender plus " 42岁".
        if (0 != patientModel.getAge()) {
            builder.append(" ").append(patientModel.getAge()).append("岁");
        }
        ageTv.setText(builder.toString());
        telTv.setText(patientModel.getTel());
        // A missing birthday and one that starts with "1970" are both shown as blank text.
        if (StringTools.isNullOrEmpty(patientModel.getBirthday()) || patientModel.getBirthday().startsWith("1970")) {
            brithdayTv.setText("");
        } else {
            brithdayTv.setText(patientModel.getBirthday());
        }

        idsTv.setText(patientModel.getIdNo());
        adressTv.setText(patientModel.getAddr());
        ImageLoader.getInstance(PationProfileActivity.this).displayImage(patientModel.getAvatarUrl(), avatarIv);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getString(R.string.patientDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_profile_new;
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChat:
                // Sends back the starting intent unchanged, so its "m" and "wxId" extras reach
                // CasePatientActivity, which passes them on to its own caller.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }


}
