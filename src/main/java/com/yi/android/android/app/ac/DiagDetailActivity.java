/*
 * Shows one diagnosis request, identified by the "id" intent extra, and keeps it current. onResume
 * asks DiagController for the detail, with this activity as the network callback. onData then
 * fills the parties, status, patient, image, DICOM and report sections from the returned
 * DiagModel, hiding sections that have no content. The loaded diagModel is shared by the click
 * handlers, which do nothing until it exists, and by a countdown. For an unpaid request that the
 * current user created with a non-zero total, a Timer ticks every minute into handler, which
 * updates the remaining time and reloads the detail when time runs out. Broadcasts and closing the
 * pay popup also trigger reloads.
 */
package com.yi.android.android.app.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CaseDicomAdapter;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.model.DiagDetailModeal;
import com.yi.android.model.DiagModel;
import com.yi.android.model.DicomsModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class DiagDetailActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    /**
     * Request id, read from the "id" extra in initData and again in onResume. Every detail reload
     * and the pay popup use it.
     */
    String id = "";
    String expertId = "";
    @Bind(R.id.serviceTitleLayout)
    View serviceTitleLayout;
    @Bind(R.id.driver1)
    View driver1;
    @Bind(R.id.serviceValueLayout)
    View serviceValueLayout;

    @Bind(R.id.serviceName)
    TextView serviceName;
    @Bind(R.id.serviceSex)
    TextView serviceSex;
    @Bind(R.id.serviceAge)
    TextView serviceAge;
    @Bind(R.id.jibingName)
    TextView jibingName;
    @Bind(R.id.shoushuName)
    TextView shoushuName;
    @Bind(R.id.linchuangName)
    TextView linchuangName;
    @Bind(R.id.keylinchuangName)
    TextView keylinchuangName;
    @Bind(R.id.countTv)
    TextView countTv;

    @Bind(R.id.driver2)
    View driver2;
    @Bind(R.id.iamgeTitleLayout)
    View iamgeTitleLayout;
    @Bind(R.id.driver3)
    View driver3;
    @Bind(R.id.iamgeValueLayout)
    View iamgeValueLayout;

    @Bind(R.id.imagGrid)
    NoScrollGridView imagGrid;
    CaseImageAdapter imageAdapter;

    @Bind(R.id.driver4)
    View driver4;
    @Bind(R.id.driver5)
    View driver5;
    @Bind(R.id.DICOMTitleLayout)
    View DICOMTitleLayout;
    @Bind(R.id.DICOMValueLayout)
    View DICOMValueLayout;

    @Bind(R.id.dicomGrid)
    NoScrollGridView dicomGrid;
    /**
     * Holds the DICOM entries; the grid's click handler reads items back from it by position.
     */
    CaseDicomAdapter dicomAdapter;

    @Bind(R.id.driver6)
    View driver6;
    @Bind(R.id.driver7)
    View driver7;
    @Bind(R.id.reoprtTitleLayout)
    View reoprtTitleLayout;
    @Bind(R.id.reoprtValueLayout)
    View reoprtValueLayout;

    @Bind(R.id.diagnosisTv)
    TextView diagnosisTv;
    @Bind(R.id.suggestionTv)
    TextView suggestionTv;
    @Bind(R.id.fromImage)
    ImageView fromImage;
    @Bind(R.id.fromName)
    TextView fromName;
    @Bind(R.id.toImage)
    ImageView toImage;

    /**
     * Registered in initView for the com.diag.refresh and com.diag.detail actions, and
     * unregistered in onDestroy.
     */
    RefreshReiever refreshReiever;
    @Bind(R.id.flag)
    ImageView diagFrlag;
    @Bind(R.id.toName)
    TextView toName;
    @Bind(R.id.orderStates)
    TextView orderStates;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.reportImageGrid)
    NoScrollGridView reportImageGrid;
    /**
     * A second CaseImageAdapter, holding the images attached to the report (getExt_imgUrls) rather
     * than the case images.
     */
    CaseImageAdapter reportImageAdapter;
    @Bind(R.id.valueTv)
    TextView valueTv;
    @Bind(R.id.waitPayMenuLayout)
    View waitPayMenuLayout;
    @Bind(R.id.valueLayot)
    View valueLayot;
    @Bind(R.id.diagMenuLayout)
    View diagMenuLayout;
    @Bind(R.id.personPayBt)
    TextView personPayBt;
    @Bind(R.id.payBt)
    TextView payBt;
    @Bind(R.id.writeBt)
    TextView writeBt;
    @Bind(R.id.ext_showMoneyTile)
    TextView ext_showMoneyTile;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diagDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diag_detail;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // Also creates the Timer. The receiver calls this again for "com.diag.detail", which
        // keeps the existing Timer.
        id = getIntent().getStringExtra("id");
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is re-read and the detail reloaded on every resume, so returning from the pay,
        // report or case screens shows the latest state. The screen is filled when the response
        // reaches onData.
        id = getIntent().getStringExtra("id");
        DiagController.getInstance().detail(this, id);
    }

    @Override
    protected void initView() {
        // This must run first, because every @Bind field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        findViewById(R.id.patientMoreLayout).setOnClickListener(this);
        imagGrid.setFocusable(false);
        dicomGrid.setFocusable(false);
        reportImageGrid.setFocusable(false);
        imageAdapter = new CaseImageAdapter(this);
        imagGrid.setAdapter(imageAdapter);
        imagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before the first detail response are ignored, since the image
                // list comes from diagModel.
                if (diagModel == null) {
                    return;
                }
                writeCach(R.string.system_img_click, diagModel.getExt_caseImgs().get(position));
                IntentTool.imageScan(DiagDetailActivity.this, diagModel.getExt_caseImgs(), position, true);
            }
        });

        dicomAdapter = new CaseDicomAdapter(this);
        dicomGrid.setAdapter(dicomAdapter);
        dicomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requests the clicked DICOM entry by its id. onData handles that request type by
                // opening the returned dcmUrl in a web view.
                DicomsModel dicomsModel = dicomAdapter.getItem(position);
                CommonController.getInstance().dicom(DiagDetailActivity.this, dicomsModel.getId());
            }
        });
        reportImageAdapter = new CaseImageAdapter(this);
        reportImageGrid.setAdapter(reportImageAdapter);
        reportImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (diagModel == null) {
                    return;
                }
                IntentTool.imageScan(DiagDetailActivity.this, diagModel.getExt_imgUrls(), position, true);
            }
        });
        // The price row stays hidden until onData reaches a state that shows it.
        valueLayot.setVisibility(View.GONE);
        personPayBt.setOnClickListener(this);
        payBt.setOnClickListener(this);
        writeBt.setOnClickListener(this);

        // All four content sections start hidden. onData reveals the service section on every
        // response, and the other three only when they have content.
        setServiceVisiable(false);
        setImageVisiable(false);
        setDicomViaiable(false);
        setReportViaiable(false);
        // The pay popup is reached through a shared manager, so this activity registers itself as
        // parent before configuring it. onClick and onKeyDown set it again before each use.
        PayBottomWindowManager.getInstance().setParentAc(this);
        // Whenever the pay popup closes, the detail is reloaded so that a payment made through it
        // shows up. Any exception from the reload is ignored.
        PayBottomWindowManager.getInstance().getWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                try {
                    DiagController.getInstance().detail(DiagDetailActivity.this, id);
                } catch (Exception e) {

                }
            }
        });
        refreshReiever = new RefreshReiever();
        // com.diag.refresh closes the pay popup through its manager, while com.diag.detail re-runs
        // initData; see RefreshReiever.
        IntentFilter intentFilter = new IntentFilter("com.diag.refresh");
        intentFilter.addAction("com.diag.detail");
        registerReceiver(refreshReiever, intentFilter);
    }

    /**
     * Created in initData, and replaced with a new Timer each time a countdown starts, because a
     * cancelled java.util.Timer cannot schedule new tasks. onData cancels it on every response, so
     * initData must have run before the first response arrives.
     */
    Timer timer;

    @Override
    public void onClick(View v) {
        // Every case returns early until diagModel is loaded, then passes the clicked view's id to
        // writeCachByTextViewId before acting.
        switch (v.getId()) {
            case R.id.patientMoreLayout:
                if (diagModel == null) {
                    return;
                }
                writeCachByTextViewId(R.id.patientMoreLayout);
                // The last argument is true only when ext_caseFrom equals 1.
                IntentTool.startCaseDetail(this, diagModel.getCaseId(), diagModel.getExt_caseFrom() == 1);
                break;
            case R.id.payBt:
                if (diagModel == null) {
                    return;
                }
                writeCachByTextViewId(R.id.payBt);
                UMController.getInstance().count(UMController.diag_detail_pay);
                IntentTool.diagPay(this, diagModel);
                break;
            case R.id.personPayBt:
                if (diagModel == null) {
                    return;
                }
                writeCachByTextViewId(R.id.personPayBt);
                UMController.getInstance().count(UMController.diag_detail_replace_pay);
                PayBottomWindowManager.getInstance().setParentAc(this);
                // Opens the pay popup for this request, anchored to the driver11 view. Closing it
                // triggers the reload set up in initView.
                PayBottomWindowManager.getInstance().show(findViewById(R.id.driver11), id);
                break;
            case R.id.writeBt:
                if (diagModel == null) {
                    return;
                }
                writeCachByTextViewId(R.id.writeBt);
                IntentTool.diagReport(this, diagModel.getId());
                break;
        }
    }

    /**
     * Minute counter for the countdown. It starts at 1 because the first tick comes one minute
     * after the Timer starts, so tick n subtracts n minutes from ext_leftPayTime.
     */
    int count = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // All teardown steps share one try block, so an exception from one step is swallowed and
        // skips the steps after it.
        super.onDestroy();
        try {
            EventManager.getInstance().unregister(this);
            unregisterReceiver(refreshReiever);
            if (time != null) {
                timer.cancel();

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * The latest request returned by onData. It is null until the first detail response, which is
     * the condition the click handlers test.
     */
    DiagModel diagModel;

    @Override
    public void onFail(Exception e, Object tag, String msg) {
        // Shows a short failure toast and logs the exception. The screen keeps whatever it showed
        // before.
        Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
        Logger.e(e.getLocalizedMessage(), e);
    }

    // Ticks once a minute while waiting for payment; reloads the detail when the time runs out
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The Timer thread only sends a message; this runs on the looper the handler was
            // created on, so it can update views. Example: with ext_leftPayTime at 150000 ms, tick
            // 1 shows 90000 ms left and tick 2 shows 30000 ms. On tick 3, 180000 exceeds 150000,
            // so the timer stops, the detail reloads and count returns to 1.
            if (diagModel.getExt_leftPayTime() >= count * 60 * 1000) {
                countTv.setText("剩余" + diagModel.obtainLeftTime(diagModel.getExt_leftPayTime() - count * 60 * 1000));
            } else {
                timer.cancel();
                DiagController.getInstance().detail(DiagDetailActivity.this, id);
                count = 1;
                return;
            }
            count++;
        }
    };

    @Override
    public void onData(Serializable serializable, int requestType, boolean isSuccess, Object tag) {
        // Responses to the DICOM lookup carry a JSON tag holding dcmUrl. An empty URL is ignored,
        // and a present one opens in a web view, leaving the detail screen untouched. Every other
        // response is treated as the detail.
        if (requestType == HttpConfig.dicom.getType()) {
            String url = JsonTool.getString(tag.toString(), "dcmUrl");
            if (StringTools.isNullOrEmpty(url)) {
                return;
            }
            IntentTool.startWebView(this, url);
            return;
        }
        // Unwraps the request from the response model; the click handlers and the countdown read
        // this field.
        diagModel = ((DiagDetailModeal) serializable).getConsReq();
        ImageLoader.getInstance(this, R.drawable.head_me).displayImage(diagModel.getExt_fromAvatar(), fromImage);
        ImageLoader.getInstance(this, R.drawable.head_me).displayImage(diagModel.getExt_toAvatar(), toImage);
        fromName.setText(diagModel.getFromName());
        toName.setText(diagModel.getToName());
        time.setText(diagModel.getDetailCreateTime());
        orderStates.setText(diagModel.getReqState().getText());
        // The menus, countdown and timer are reset before the state switch, so a reload after a
        // state change does not leave the previous state's menu or countdown visible. Each case
        // then turns on only what it needs.
        waitPayMenuLayout.setVisibility(View.GONE);
        diagMenuLayout.setVisibility(View.GONE);
        timer.cancel();
        countTv.setVisibility(View.GONE);
        time.setVisibility(View.VISIBLE);
        switch (diagModel.getReqState()) {
            case WAITPAY:
                diagFrlag.setImageResource(R.drawable.iv_diag_staues_waitpay);
                // The countdown and price appear only when the current user created the request
                // and the total is non-zero. The pay menu is shown in the WAITPAY state either
                // way.
                if (diagModel.isFromMeCreate() && diagModel.getTotalMoney() != 0) {
                    valueLayot.setVisibility(View.VISIBLE);
                    valueTv.setText(String.valueOf(diagModel.getExt_showMoney()));
                    ext_showMoneyTile.setText(diagModel.getExt_showMoneyTile() + "：¥");
                    time.setVisibility(View.GONE);
                    countTv.setVisibility(View.VISIBLE);
                    countTv.setText("剩余" + diagModel.obtainLeftTime());
                    timer.cancel();
                    // A new Timer is created because the cancelled one cannot be reused. The first
                    // tick comes after 60000 ms and then every 60000 ms, each posting an empty
                    // message to handler.
                    timer = new Timer();
                    count = 1;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 60000, 60000);
                }
                waitPayMenuLayout.setVisibility(View.VISIBLE);
                break;
            case WAITDIAG:
                countTv.setVisibility(View.GONE);
                time.setVisibility(View.VISIBLE);
                valueLayot.setVisibility(View.VISIBLE);
                valueTv.setText(String.valueOf(diagModel.getExt_showMoney()));
                ext_showMoneyTile.setText(diagModel.getExt_showMoneyTile() + "：¥");
                diagFrlag.setImageResource(R.drawable.iv_diag_staues_waitpay);
                // The diagnosis menu is shown only when isFromMeCreate is false.
                if (diagModel.isFromMeCreate()) {
                } else {
                    diagMenuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case DIAGED:
                valueLayot.setVisibility(View.VISIBLE);
                valueTv.setText(String.valueOf(diagModel.getExt_showMoney()));
                ext_showMoneyTile.setText(diagModel.getExt_showMoneyTile() + "：¥");
                diagFrlag.setImageResource(R.drawable.iv_diag_staues_complete);
                break;
            case CANCLE:
                valueLayot.setVisibility(View.VISIBLE);
                valueTv.setText(String.valueOf(diagModel.getExt_showMoney()));
                ext_showMoneyTile.setText(diagModel.getExt_showMoneyTile() + "：¥");
                diagFrlag.setImageResource(R.drawable.iv_diag_staues_cancle);
                break;
            default:
                valueLayot.setVisibility(View.VISIBLE);
                valueTv.setText(String.valueOf(diagModel.getExt_showMoney()));
                ext_showMoneyTile.setText(diagModel.getExt_showMoneyTile() + "：¥");
                diagFrlag.setImageResource(R.drawable.iv_diag_staues_waitpay);
                break;
        }
        // The patient section is shown on every detail response. Its fields are copied straight
        // from the model, with the age converted to text.
        setServiceVisiable(true);
        serviceName.setText(diagModel.getPatientName());
        serviceSex.setText(diagModel.getExt_patientGender());
        serviceAge.setText(diagModel.getExt_patientAge() + "");
        jibingName.setText(diagModel.getExt_diseaseName());
        keylinchuangName.setText(diagModel.getExt_clinicalInfo());
        shoushuName.setText(diagModel.getExt_surgeryName());
        linchuangName.setText(diagModel.getExt_clinicalDiagnosis());

        // Visibility follows the list: a null or empty case image list hides the image section,
        // though the adapter still receives that list.
        setImageVisiable(!ListUtil.isNullOrEmpty(diagModel.getExt_caseImgs()));
        imageAdapter.setRes(diagModel.getExt_caseImgs());

        setDicomViaiable(!ListUtil.isNullOrEmpty(diagModel.getExt_caseDicoms()));
        dicomAdapter.setRes(diagModel.getExt_caseDicoms());

        // The report section is hidden only when the diagnosis, the suggestion and the report
        // images are all empty. For example, a suggestion with no images keeps the section
        // visible, with an empty grid.
        setReportViaiable(!(StringTools.isNullOrEmpty(diagModel.getDiagnosis()) &&
                StringTools.isNullOrEmpty(diagModel.getSuggestion()) &&
                ListUtil.isNullOrEmpty(diagModel.getExt_imgUrls())));
        suggestionTv.setText(diagModel.getSuggestion());
        diagnosisTv.setText(diagModel.getDiagnosis());
        reportImageAdapter.setRes(diagModel.getExt_imgUrls());
    }

    /**
     * Each of these four helpers switches one section's title, divider and value views together
     * between VISIBLE and GONE, so hidden sections take no space.
     */
    private void setServiceVisiable(boolean isShow) {
        serviceTitleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        driver1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        serviceValueLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setImageVisiable(boolean isShow) {
        driver2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        iamgeTitleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        driver3.setVisibility(isShow ? View.VISIBLE : View.GONE);
        iamgeValueLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setDicomViaiable(boolean isShow) {
        driver4.setVisibility(isShow ? View.VISIBLE : View.GONE);
        DICOMTitleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        driver5.setVisibility(isShow ? View.VISIBLE : View.GONE);
        DICOMValueLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setReportViaiable(boolean isShow) {
        driver6.setVisibility(isShow ? View.VISIBLE : View.GONE);
        reoprtTitleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        driver7.setVisibility(isShow ? View.VISIBLE : View.GONE);
        reoprtValueLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key-down event while the pay popup is open only closes the popup, and the event is
        // consumed. Otherwise a DiagListEvent is posted before the default key handling runs.
        PayBottomWindowManager.getInstance().setParentAc(this);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PayBottomWindowManager.getInstance().isShown()) {
                PayBottomWindowManager.getInstance().getWindow().dismiss();
                return true;
            }
        }
        EventManager.getInstance().post(new DiagListEvent());
        return super.onKeyDown(keyCode, event);
    }

    private class RefreshReiever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // com.diag.detail re-reads the id through initData, keeping the Timer. The other
            // registered action, com.diag.refresh, calls the popup manager's onDismiss.
            if (intent.getAction().equals("com.diag.detail")) {
                initData();
                return;
            }
            PayBottomWindowManager.getInstance().onDismiss();

        }
    }
}
