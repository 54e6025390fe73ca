/*
 * Collects a new hospital's name, province and city, submits them through UserController.hospAdd,
 * and returns the created HospitalModel to the caller. Province and city can arrive as optional
 * "p" and "c" extras. Tapping either label opens SingleAdressSelectedActivity: request code 1000
 * picks the province and 1001 picks the city for that province. onActivityResult keeps the two
 * picks consistent by dropping the city whenever the province changes. The server reply comes back
 * to onData because this activity is passed as the callback.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CityModel;
import com.yi.android.model.HospitalModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class AddHospitalActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.editName)
    EditText editName;

    @Bind(R.id.hospitalEt)
    TextView pEt;

    @Bind(R.id.departmentTv)
    TextView cityTv;

    @Bind(R.id.step2_main_bt)
    TextView step2_main_bt;


    /**
     * Null until a city comes from the "c" extra or from the 1001 picker result; submit is refused
     * while it is null.
     */
    CityModel citySelectModel;

    /**
     * Null until a province is set; the city picker will not open without it.
     */
    CityModel proviceSelectModel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_hospital;
    }

    @Override
    protected void initView() {

        // Binding must come first, because every listener and label below uses the bound fields.
        ButterKnife.bind(this);
        step2_main_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: name, then province, then city. The first failure
                // shows a toast and returns, so no request is sent.
                if (StringTools.isNullOrEmpty(editName.getText().toString())) {
                    Toast.makeText(AddHospitalActivity.this, "医院名称不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (proviceSelectModel == null) {
                    Toast.makeText(AddHospitalActivity.this, "省不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (citySelectModel == null) {
                    Toast.makeText(AddHospitalActivity.this, "市不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                writeCach("医生提交新医院信息");
                // Sends the province and city codes rather than their names.
                UserController.getInstance().hospAdd(AddHospitalActivity.this, proviceSelectModel.getCode(), citySelectModel.getCode(), editName.getText().toString());
            }
        });
        // Either extra may be absent, which leaves that field null and its label unchanged.
        proviceSelectModel = (CityModel) getIntent().getSerializableExtra("p");
        citySelectModel = (CityModel) getIntent().getSerializableExtra("c");

        if (proviceSelectModel != null) {
            pEt.setText(proviceSelectModel.getName());
        }
        if (citySelectModel != null) {
            cityTv.setText(citySelectModel.getName());
        }
        pEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddHospitalActivity.this, SingleAdressSelectedActivity.class);
                startActivityForResult(i, 1000);
            }
        });

        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (proviceSelectModel == null) {
                    Toast.makeText(YiApplication.getInstance().getApplicationContext(), "请选择医院所在的省", Toast.LENGTH_LONG).show();
                    return;
                }
                // The current province goes along under "p" so the picker works within it.
                Intent i = new Intent(AddHospitalActivity.this, SingleAdressSelectedActivity.class);
                i.putExtra("p", proviceSelectModel);
                startActivityForResult(i, 1001);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both selections as they were; data is read only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picked CityModel comes back under "m" for both request codes.
        CityModel m = (CityModel) data.getSerializableExtra("m");
        switch (requestCode) {
            // For example, re-picking the province with the same code keeps the city, while the
            // first pick (no province yet) or a different code resets the city and its label.
            case 1000:
                //省
                if (proviceSelectModel == null || !String.valueOf(proviceSelectModel.getCode()).equals(String.valueOf(m.getCode()))) {
                    citySelectModel = null;
                    cityTv.setText("请选择市");
                }
                // The province is replaced only after the comparison above, which needs the old
                // value.
                proviceSelectModel = m;
                pEt.setText(m.getName());
                break;
            // Request code 1001 is the city picker. Choosing a different province clears this
            // value.
            case 1001:
                citySelectModel = m;
                cityTv.setText(m.getName());
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {


    }

    @Override
    public String obtainTitle() {
        return "新加医院";
    }

    @Override
    public void onConnectStart(Object time) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object time, String methond) {

    }

    /**
     * Code 0 means the hospital was added. The raw response text arrives in response, and its "result"
     * object is parsed into the HospitalModel that is handed back.
     */
    @Override
    public void onData(Serializable result, int type, boolean fromCach, Object response) {
        BaseModel model = (BaseModel) result;
        if (model.getCode() == 0) {
            try {
                // If parsing throws, the exception is dropped and the activity stays open without
                // a message.
                HospitalModel hospitalModel = GsonTool.jsonToEntity(JsonTool.getJson(response.toString(), "result").toString(), HospitalModel.class);
                Intent i = new Intent();
                i.putExtra("m", hospitalModel);
                // The caller receives the new hospital under "m" with RESULT_OK.
                setResult(RESULT_OK, i);
                finish();
            } catch (Exception d) {
            }
        } else {
            // A non-zero code shows the server's message, using the application context.
            Toast.makeText(YiApplication.getInstance().getApplicationContext(), model.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
