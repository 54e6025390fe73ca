/*
 * Shows the payment summary for one consultation passed as the DiagModel extra "m". It also asks
 * CaseController for the linked case and pays when the button is pressed. Both network results
 * come back through onData, which tells them apart by requestId. The case result fills the case
 * block; the payment result has its "payInfo" field handed to WeixinPayController. The activity
 * registers with EventManager in initView and unregisters in onDestroy, and any DiagListEvent
 * received in between closes it.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.WeixinPayController;
import com.yi.android.model.CaseDetailModel;
import com.yi.android.model.CaseModel;
import com.yi.android.model.DiagModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagPayActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.caseView)
    LinearLayout caseView;
    @Bind(R.id.personTitleTv)
    TextView personTitleTv;
    @Bind(R.id.caseDesTv)
    TextView caseDesTv;
    @Bind(R.id.caseHospitalTv)
    TextView caseHospitalTv;
    @Bind(R.id.allValueTv)
    TextView allValueTv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    @Bind(R.id.fromImage)
    ImageView fromImage;
    @Bind(R.id.fromName)
    TextView fromName;
    @Bind(R.id.toName)
    TextView toName;
    @Bind(R.id.toImage)
    ImageView toImage;
    @Bind(R.id.time)
    TextView time;
    CaseModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diag_pay;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // This registration is paired with the unregister in onDestroy; without that pairing the
        // event bus would keep delivering to, and referencing, a destroyed activity.
        EventManager.getInstance().register(this);
        sumbBtn.setOnClickListener(this);
    }
    /**
     * Delivered on the main thread. Any non-null DiagListEvent closes the screen whatever it
     * carries, and the isFinishing check avoids calling finish a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DiagListEvent event) {
        Logger.e("onEventMainThread123event");
        if (event != null) {
            if(!isFinishing()) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // "m" is a required extra: if it is missing, m is null and getCaseId throws before any
        // view is filled.
        DiagModel m = (DiagModel) getIntent().getSerializableExtra("m");
        String caseId = m.getCaseId();
        // Only the request starts here; the case block stays in its layout state until onData
        // receives the caseget result.
        CaseController.getInstance().detail(this, caseId);
        allValueTv.setText(String.valueOf(m.getTotalMoney()));
        ImageLoader.getInstance(this, R.drawable.head_me).displayImage(m.getExt_fromAvatar(), fromImage);
        ImageLoader.getInstance(this, R.drawable.head_me).displayImage(m.getExt_toAvatar(), toImage);
        fromName.setText(m.getFromName());
        toName.setText(m.getToName());
        time.setText(m.getDetailCreateTime());
    }

    @Override
    public void onConnectStart(Object o) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.sumbBtn){
            // The model is read again from the intent instead of being kept from initData, so the
            // id paid for is always the one the screen was opened with.
            DiagModel m = (DiagModel) getIntent().getSerializableExtra("m");
            DiagController.getInstance().pay(this, m.getId());
        }
    }

    /**
     * Makes the case block visible only once case data has arrived. The header becomes name,
     * gender and age, for example "A 男 30" for gender 1 and age 30. Any gender value other than 1
     * is shown as "女".
     */
    private void setCaseValue(CaseModel m) {
        caseView.setVisibility(View.VISIBLE);
        personTitleTv.setText(m.getPatientName() + " "
                + (m.getPatientGender() == 1 ? "男" : "女") + " " + m.getPatientAge() + "");
        caseDesTv.setText(m.getClinicalInfo());
        caseHospitalTv.setText(m.getHospitalName());
    }

    @Override
    public void onData(Serializable d, int requestId, boolean Catch, Object response) {
        // Two separate checks, not else-if: each request type is handled on its own, and an
        // unknown requestId is ignored.
        if (requestId == HttpConfig.caseget.getType()) {
            CaseModel m = ((CaseDetailModel) d).getCaseModel();
            setCaseValue(m);
        }
        if (requestId == HttpConfig.diagPay.getType()) {
            Logger.e("===" + response.toString());
            // The raw response is turned into text and only its "payInfo" value is passed on, so
            // the pay controller never sees the rest of the reply.
            WeixinPayController.getInstance().pay(JsonTool.getString(response.toString(), "payInfo"));
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diagPay);
    }
}
