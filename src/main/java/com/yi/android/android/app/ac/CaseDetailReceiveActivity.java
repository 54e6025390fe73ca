/*
 * Shows one case's detail screen: patient data, case images, DICOM studies, service summary, trace
 * log and follow-up visits, with favourite, share, edit, follow-up and chat actions. The case id
 * comes from the intent, and every onResume requests the detail and the trace log through
 * CaseController. Controller replies come back into onData keyed by HttpConfig tags, while
 * conversation requests answer through a WebLisener. The caseget reply stores a CaseDetailModel in
 * model, replaces caseId with the server's id and rebuilds the buttons and views. Most handlers
 * check model and do nothing or toast while it is still null, and EventManager carries refresh
 * events in and out.
 */
package com.yi.android.android.app.ac;

import android.yi.com.imcore.configer.ImCustemType;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImCustMessage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.adapter.CaseDicomAdapter;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.android.app.adapter.TraceRecordAdapter;
import com.yi.android.android.app.adapter.visit.VisitRecordAdapter;
import com.yi.android.android.app.view.CircleImageView;
import com.yi.android.android.app.view.DoubleClickTextView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.NoScrollListView;
import com.yi.android.android.app.view.window.FullScreenTextWindowManager;
import com.yi.android.android.app.view.window.ShareBottomWindowManager;
import com.yi.android.configer.contance.Constance;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.BaseEvent;
import com.yi.android.event.CaseListRefreshEvent;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.event.MessageAdEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.VisitController;
import com.yi.android.model.CaseDetailModel;
import com.yi.android.model.CaseMessageModel;
import com.yi.android.model.CaseModel;
import com.yi.android.model.DicomsModel;
import com.yi.android.model.ExpertListModel;
import com.yi.android.model.LetterFsModel;
import com.yi.android.model.TraceRecordListModel;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the network callback for its own controller requests (ViewNetCallBack) and handles
 * double taps on the long text fields. It also has a plain click handler that dials the doctor.
 */
public class CaseDetailReceiveActivity extends BaseActivity implements ViewNetCallBack, DoubleClickTextView.OnDoubleClickListener, View.OnClickListener {

    @Bind(R.id.serviceTime)
    TextView serviceTime;
    @Bind(R.id.serviceName)
    TextView serviceName;
    @Bind(R.id.patientPhone)
    TextView patientPhone;
    @Bind(R.id.serviceSex)
    TextView serviceSex;
    @Bind(R.id.serviceAge)
    TextView serviceAge;
    /**
     * Double taps on this field and on keyInfo open its full text through onDoubleClick.
     */
    @Bind(R.id.diseaseName)
    DoubleClickTextView diseaseName;
    @Bind(R.id.keyInfo)
    DoubleClickTextView keyInfo;
    @Bind(R.id.operationName)
    TextView operationName;
    @Bind(R.id.imagGrid)
    NoScrollGridView imagGrid;
    @Bind(R.id.caseNum)
    TextView caseNum;
    @Bind(R.id.dicomCode)
    TextView dicomCode;
    @Bind(R.id.addRecordTv)
    TextView addRecordTv;
    @Bind(R.id.dicomGrid)
    NoScrollGridView dicomGrid;
    @Bind(R.id.finishServiceTime)
    TextView finishServiceTime;
    @Bind(R.id.operationSummary)
    DoubleClickTextView operationSummary;
    @Bind(R.id.operationSummaryGrid)
    NoScrollGridView operationSummaryGrid;
    @Bind(R.id.serviceRecordLayout)
    LinearLayout serviceRecordLayout;

    @Bind(R.id.leftBtn)
    TextView leftBtn;
    @Bind(R.id.rightBtn)
    TextView rightBtn;
    @Bind(R.id.contentLayout)
    LinearLayout contentLayout;
    @Bind(R.id.rootLayout)
    LinearLayout rootLayout;
    @Bind(R.id.backImage)
    ImageView backImage;
    @Bind(R.id.moreImage)
    ImageView moreImage;
    @Bind(R.id.traceListView)
    NoScrollListView traceListView;
    @Bind(R.id.visitListView)
    NoScrollListView visitListView;
    @Bind(R.id.traceRecordLayout)
    LinearLayout traceRecordLayout;
    @Bind(R.id.collectImage)
    ImageView collectImage;
    @Bind(R.id.editCaseIv)
    ImageView editCaseIv;
    @Bind(R.id.buttonLayout)
    LinearLayout buttonLayout;
    /**
     * Its text also serves as the favourite state that the collect handler reads back.
     */
    @Bind(R.id.collectTv)
    TextView collectTv;
    @Bind(R.id.doctorAvatar)
    CircleImageView doctorAvatar;
    @Bind(R.id.collectLayout)
    LinearLayout collectLayout;
    @Bind(R.id.addRecordLayout)
    RelativeLayout addRecordLayout;
    /**
     * Hidden whenever the loaded case has no doctor name.
     */
    @Bind(R.id.pationView)
    View pationView;
    /**
     * Hidden whenever the loaded case has an empty DICOM code.
     */
    @Bind(R.id.docmLayout)
    View docmLayout;
    @Bind(R.id.chatBt)
    View chatBt;
    @Bind(R.id.doctorName)
    TextView doctorName;
    @Bind(R.id.doctorHospital)
    TextView doctorHospital;
    @Bind(R.id.imageLayout)
    View imageLayout;
    @Bind(R.id.visitLayout)
    View visitLayout;
    @Bind(R.id.visitBtn)
    TextView visitBtn;
    /**
     * Null until the first caseget reply arrives, then replaced by each later detail reply.
     */
    CaseDetailModel model;
    CaseImageAdapter adapter;
    /**
     * Holds the result images of the service summary, kept apart from the case images in adapter.
     */
    CaseImageAdapter summaryAdapter;
    CaseDicomAdapter dicomAdapter;
    String expertId;
    private TraceRecordAdapter traceRecordAdapter;
    /**
     * Read from the intent ("caseId", else "id"), then overwritten with the server's id on each
     * detail reply. Every request and every screen opened from here uses the current value.
     */
    String caseId;

    /**
     * When true, the next detail reply opens the share window once and resets it to false. It is
     * set from the intent extra "share" and by a caseEdit event.
     */
    boolean share;

    /**
     * Copied from each detail reply just before setBottomBtn. For cases with caseFrom 1, the value
     * 1 makes visitBtn visible; the default is 0.
     */
    int followUpEditable=0;

    private VisitRecordAdapter visitRecordAdapter;

    /**
     * Binds the views, registers with EventManager (undone in onDestroy) and attaches the handlers
     * that need neither adapters nor a loaded model.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        // Clears focusability on the grids and the trace list so these views don't take focus.
        imagGrid.setFocusable(false);
        dicomGrid.setFocusable(false);
        traceListView.setFocusable(false);

        // Only read here. onData consumes the flag on the first detail reply.
        share = getIntent().getBooleanExtra("share", false);

        findViewById(R.id.textBackTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ignored until a detail reply has loaded model. It then requests a type-1 conversation
        // with the case's doctor, saves the returned conversation and opens ChatActivity with its
        // id under "identify". start and fail are empty, so a failed request shows nothing.
        findViewById(R.id.chatBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null) {
                    return;
                }
                ConversationPresenter.getInstance().createConversation(1, model.getCaseModel().getDoctorId(), new WebLisener() {
                    @Override
                    public void start(String ts) {

                    }

                    @Override
                    public void fail(String tag, Exception e) {

                    }

                    @Override
                    public void data(Serializable serializable, String entity) {
                        ImConvr convr = (ImConvr) serializable;
                        ConversationPresenter.getInstance().saveConver(convr);
                        Intent intent = new Intent(CaseDetailReceiveActivity.this, ChatActivity.class);
                        intent.putExtra("identify", convr.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        // With no follow-up id, this opens the follow-up model list with an empty first argument.
        // Otherwise it opens the follow-up editor for the existing id. Both calls pass the current
        // caseId.
        visitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringTools.isNullOrEmpty(model.getFollowUpId())){
                    IntentTool.visitModelList(CaseDetailReceiveActivity.this,"",caseId);
                }else {
                    IntentTool.createVisitCaseModel(CaseDetailReceiveActivity.this,model.getFollowUpId(),caseId);
                }
            }
        });

    }

    /**
     * Attaches the handlers that act on model or caseId. It also reads caseId from the intent and
     * hands it to the share window early.
     */
    @Override
    protected void initEvent() {

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite state is read back from the label text, so this string must match
                // the one set after the detail and favourite replies exactly. Otherwise every tap is
                // treated as an add.
                if (collectTv.getText().toString().equals("已收藏")) {
                    writeCach(R.string.case_list_item_collect_cancle, caseId);
                    // The label changes only when the favoriteDelete or favoriteAdd reply reaches
                    // onData. A second tap before that reply sends the same request again.
                    CaseController.getInstance().favoriteDelete(CaseDetailReceiveActivity.this, caseId);
                } else {
                    writeCach(R.string.case_list_item_collect, caseId);
                    CaseController.getInstance().favoriteAdd(CaseDetailReceiveActivity.this, caseId);
                }
            }
        });
        editCaseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeCach(R.string.case_edite, caseId);
                // Copies the image list onto the CaseModel before opening the edit screen, because
                // only the CaseModel is passed to it.
                model.getCaseModel().setImages(model.getCaseImages());
                UMController.getInstance().count(UMController.case_detail_update_infor);
                IntentTool.startCaseEdit(CaseDetailReceiveActivity.this, model.getCaseModel());
            }
        });
        addRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the button's current label text as the writeCach label instead of a string
                // resource.
                writeCach(addRecordTv.getText().toString(), caseId);
                // Passes false here, while the caseFrom-1 leftBtn in setBottomBtn passes true to
                // the same method.
                IntentTool.addOperationRecord(CaseDetailReceiveActivity.this, false, caseId);
            }
        });
        imagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (model == null) {
                    return;
                }
                // position indexes model.getCaseImages(), the same list that was given to adapter,
                // so grid position and list index line up.
                writeCach(R.string.case_img_click, model.getCaseImages().get(position));
                IntentTool.imageScan(CaseDetailReceiveActivity.this, model.getCaseImages(), position, true);
            }
        });
        operationSummaryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (model == null) {
                    return;
                }
                // Uses the result images, the list given to summaryAdapter, so positions line up
                // with operationSummaryGrid.
                IntentTool.imageScan(CaseDetailReceiveActivity.this, model.getResultImages(), position, true);
            }
        });
        dicomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is taken from the adapter, and its id is sent to
                // CommonController.dicom. The reply, tagged dicom, opens the returned dcmUrl in a
                // web view from onData.
                DicomsModel t = dicomAdapter.getItem(position);
                writeCach(R.string.case_dicm_img_click, t.getId());
                CommonController.getInstance().dicom(CaseDetailReceiveActivity.this, t.getId());
            }
        });
        // Shows a toast until model has loaded. It then stores the CaseModel in the static
        // Constance.caseModel and configures the singleton share window with this activity, the QR
        // code url and the patient name, before showing it anchored to operationName.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null) {
                    Toast.makeText(CaseDetailReceiveActivity.this, "数据未加载完，成请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                writeCach(R.string.case_share);
                Constance.caseModel = model.getCaseModel();
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setParentAc(CaseDetailReceiveActivity.this);
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setEwmImagePath(model.getCaseModel().getQrCodeUrl());
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setName(model.getCaseModel().getPatientName());
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).show(operationName);
            }
        });
        // Same as rightBtn, but it also counts an analytics event and passes caseId to the share
        // window.
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null) {
                    Toast.makeText(CaseDetailReceiveActivity.this, "数据未加载完，成请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                writeCach(R.string.case_share);
                UMController.getInstance().count(UMController.case_detail_share);
                Constance.caseModel = model.getCaseModel();
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setParentAc(CaseDetailReceiveActivity.this);
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setCaseId(caseId);
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setEwmImagePath(model.getCaseModel().getQrCodeUrl());
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setName(model.getCaseModel().getPatientName());
                ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).show(operationName);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        keyInfo.setOnDoubleClickListener(this);
        diseaseName.setOnDoubleClickListener(this);
        // Gives the share window the intent's caseId before any reply. The detail reply later
        // replaces caseId with the server's id.
        caseId = getIntent().getStringExtra("caseId");
        ShareBottomWindowManager.getInstance(this).setCaseId(caseId);
    }

    /**
     * Sets moreImage visibility from the share config and creates the four adapters. It attaches
     * them to the grids and lists and resolves caseId through initId before the visit adapter is
     * built.
     */
    @Override
    protected void initData() {

        // A share config value of 1 shows moreImage and any other value hides it. An exception
        // from the config lookup is swallowed and leaves the layout's default visibility.
        try {
            if (UserController.getInstance().getShareConfigModel().getShareCase() == 1) {
                moreImage.setVisibility(View.VISIBLE);
            } else {
                moreImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        adapter = new CaseImageAdapter(this);
        summaryAdapter = new CaseImageAdapter(this);
        dicomAdapter = new CaseDicomAdapter(this);
        imagGrid.setAdapter(adapter);
        dicomGrid.setAdapter(dicomAdapter);

        operationSummaryGrid.setAdapter(summaryAdapter);
        traceRecordAdapter = new TraceRecordAdapter(this,caseId);
        traceListView.setAdapter(traceRecordAdapter);
        initId();
        visitRecordAdapter = new VisitRecordAdapter(this,caseId);
        visitListView.setAdapter(visitRecordAdapter);
    }

    void initId() {
        caseId = getIntent().getStringExtra("caseId");
        // fall back to the "id" extra when "caseId" is missing
        if (StringTools.isNullOrEmpty(caseId)) {
            caseId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Requests the detail and the trace log on every resume, so changes made in screens opened
     * from here show on return. With an empty caseId nothing is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (StringTools.isNullOrEmpty(caseId)) {
            return;
        }
        CaseController.getInstance().detail(this, caseId);
        CaseController.getInstance().logQuery(this, caseId);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_detail_receive;
    }

    @Override
    public void onConnectStart(Object object) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Dials the doctor's phone number. Any exception, including one from a null model before the
     * detail has loaded, shows an error toast instead.
     */
    @Override
    public void onClick(View v) {
        try {
            Common.dialPhoneNumber(model.getCaseModel().getDoctorTel());
        } catch (Exception e) {
            Toast.makeText(this, "号码有误", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Single entry point for controller replies. The branches are independent ifs, each matching
     * one HttpConfig type; obj carries the raw reply, and some branches parse it with JsonParse or
     * JsonTool instead of using data.
     */
    @Override
    public void onData(Serializable data, int tag, boolean isCach, Object obj) {
        if (tag == HttpConfig.sfModeCaseCreate.getType()) {
            // A follow-up record was created for this case, a request sent from onActivityResult
            // with code 1001. Its editor opens here. A reply that doesn't parse to a VisitModel is
            // ignored.
            VisitModel visitModel = JsonParse.parse(obj.toString(),true,"result",VisitModel.class);
            if(visitModel==null){
                return;
            }
            IntentTool.createVisitCaseModel(this,visitModel.getId(), caseId);
        }
        if (tag == HttpConfig.caseget.getType()) {
            if(model!=null){
                // On a reload this posts the previous state before the model is replaced. The post
                // after setBottomBtn then sends the new state, so listeners see both.
                EventManager.getInstance().post(new CaseListRefreshEvent(model.getCaseModel().getState()));
            }
            model = (CaseDetailModel) data;
            // With a follow-up id, the visit data is requested and the block is shown. Without
            // one, the list is emptied and hidden so rows from an earlier reply don't stay on
            // screen.
            if(!StringTools.isNullOrEmpty(model.getFollowUpId())) {
                VisitController.getInstance().modelCaseGet(this,model.getFollowUpId());
                visitLayout.setVisibility(View.VISIBLE);
            }else {
                visitRecordAdapter.setRes(new ArrayList<VisitItemModel>());
                visitLayout.setVisibility(View.GONE);
            }
            if(StringTools.isNullOrEmpty(model.getFollowUpId())){
                visitBtn.setText("增加随访");
            } else {
                visitBtn.setText("编辑随访");
            }
            // Must be set before setBottomBtn below, which reads it.
            followUpEditable = model.getFollowUpEditable();
            // Stores the raw reply JSON in preferences under "shareCaseDetail".
            PreferceManager.getInsance().saveValueBYkey("shareCaseDetail", obj.toString());
            CaseModel caseModel = model.getCaseModel();
            // From here on, requests and intents use the id returned by the server, not the one
            // from the intent.
            caseId = caseModel.getId();

            setBottomBtn(caseModel);

            ImageLoader.getInstance(this).displayImageCenterInside(caseModel.getDoctorAvatar(), doctorAvatar);
            // With a summary, this fills the service record block with the text, the date of
            // actual service and the result images. A failure while setting the result images is
            // swallowed so the rest of the screen still fills.
            if (caseModel.hasSummary()) {
                serviceRecordLayout.setVisibility(View.VISIBLE);
                operationSummary.setText(caseModel.getServiceSummary());
                addRecordLayout.setVisibility(View.GONE);
                finishServiceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", caseModel.getActualServeTime()));
                try {
                    summaryAdapter.setRes(model.getResultImages());
                } catch (Exception e) {

                }
            } else {
                if (model.getCaseModel().getCaseFrom() == 1) {
                    addRecordLayout.setVisibility(View.GONE);
                } else {
                    addRecordLayout.setVisibility(View.GONE);
                }
                serviceRecordLayout.setVisibility(View.GONE);

            }
            EventManager.getInstance().post(new CaseListRefreshEvent(caseModel.getState()));

            adapter.setRes(model.getCaseImages());
            dicomAdapter.setRes(model.getDicoms());
            // An empty or null DICOM list hides the grid. For example, two studies leave it
            // visible with two cells.
            if (ListUtil.isNullOrEmpty(model.getDicoms())) {
                dicomGrid.setVisibility(View.GONE);
            } else {
                dicomGrid.setVisibility(View.VISIBLE);

            }
            if (ListUtil.isNullOrEmpty(model.getCaseImages())) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);

            }
            caseNum.setText(caseModel.getId());
            // The code label is set even when the code is empty, but docmLayout hides the whole
            // block in that case.
            dicomCode.setText("(识别码：" + caseModel.getDicomCode() + ")");
            docmLayout.setVisibility(StringTools.isNullOrEmpty(caseModel.getDicomCode()) ? View.GONE : View.VISIBLE);
            serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm", caseModel.getCreateTime()));
            serviceName.setText(caseModel.getPatientName());
            patientPhone.setText(caseModel.getPatientTel());
            // Gender 1 picks the first label and any other value, 0 included, picks the second.
            serviceSex.setText(caseModel.getPatientGender() == 1 ? "男" : "女");
            // Appending "" turns the int into text. An int passed straight to setText would be
            // taken as a string resource id.
            serviceAge.setText(caseModel.getPatientAge() + "");
            keyInfo.setText(caseModel.getClinicalInfo());
            diseaseName.setText(caseModel.getClinicalDiagnosis());
            operationName.setText(caseModel.getSurgeryName());
            doctorName.setText(caseModel.getDoctorName());
            if (StringTools.isNullOrEmpty(caseModel.getDoctorName())) {
                pationView.setVisibility(View.GONE);
            } else {
                pationView.setVisibility(View.VISIBLE);
            }
            doctorHospital.setText(caseModel.getHospitalName());

            // Uses the same label text and colours as the favourite replies below, which the
            // collect handler compares against.
            if (caseModel.isMyFavorite()) {
                collectImage.setImageResource(R.drawable.have_collect);
                collectTv.setText("已收藏");
                collectTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                collectImage.setImageResource(R.drawable.no_collect);
                collectTv.setText("收藏");
                collectTv.setTextColor(getResources().getColor(R.color.color_66666));
            }
            // One-shot share: the window opens on the first detail reply after share is set, and
            // resetting share keeps later reloads from reopening it.
            if (share) {
                Constance.caseModel = model.getCaseModel();
                Logger.e("======0" + model.getCaseModel());
                ShareBottomWindowManager.getInstance(this).setParentAc(this);
                ShareBottomWindowManager.getInstance(this).setCaseId(caseId);
                ShareBottomWindowManager.getInstance(this).setEwmImagePath(model.getCaseModel().getQrCodeUrl());
                ShareBottomWindowManager.getInstance(this).setName(model.getCaseModel().getPatientName());
                ShareBottomWindowManager.getInstance(this).show(operationName);
                share = false;
            }
        }
        if (tag == HttpConfig.logQuery.getType()) {
            // Fills the trace list from the logQuery reply and hides the block when there are no
            // rows.
            TraceRecordListModel traceRecordListModel = (TraceRecordListModel) data;
            traceRecordAdapter.setRes(traceRecordListModel.getRows());
            if (ListUtil.isNullOrEmpty(traceRecordListModel.getRows())) {
                traceRecordLayout.setVisibility(View.GONE);
            } else {
                traceRecordLayout.setVisibility(View.VISIBLE);
            }
        }
        if (tag == HttpConfig.sfModeCaseFollowGet.getType()) {
            // Keeps only visit items whose getEt value is non-empty. For example, three items with
            // one empty value give two rows. With no items kept, the visit block is hidden.
            VisitModel visitModelList = JsonParse.parse(obj.toString(),false,"result",VisitModel.class);
            if(visitModelList==null){
                return;
            }
            List<VisitItemModel> list = visitModelList.getItems();
            List<VisitItemModel> newList = new ArrayList<>();
            if(!ListUtil.isNullOrEmpty(list)){
                for(VisitItemModel v:list){
                    if(StringTools.isNullOrEmpty(v.getEt())){
                        continue;
                    }else {
                        newList.add(v);
                    }
                }
            }
            if(!ListUtil.isNullOrEmpty(newList)) {
                visitLayout.setVisibility(View.VISIBLE);
            }else {
                visitLayout.setVisibility(View.GONE);
            }
            visitRecordAdapter.setRes(newList);
        }
        if (tag == HttpConfig.expert.getType()) {
            ExpertListModel exDataListModel = (ExpertListModel) data;

        }
        // A take or assign request changed the case on the server, so the detail is reloaded and
        // the screen is rebuilt from the new reply.
        if (tag == HttpConfig.casetake.getType()) {
            CaseController.getInstance().detail(this, caseId);
        }
        if (tag == HttpConfig.caseassign.getType()) {
            CaseController.getInstance().detail(this, caseId);
        }

        // Updates the label that the collect handler reads, and posts CaseRefreshEvent so other
        // screens can refresh.
        if (tag == HttpConfig.favoriteAdd.getType()) {
            collectImage.setImageResource(R.drawable.have_collect);
            collectTv.setText("已收藏");
            collectTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            EventManager.getInstance().post(new CaseRefreshEvent());
        }
        if (tag == HttpConfig.favoriteDelete.getType()) {
            collectImage.setImageResource(R.drawable.no_collect);
            collectTv.setText("收藏");
            collectTv.setTextColor(getResources().getColor(R.color.color_66666));
            EventManager.getInstance().post(new CaseRefreshEvent());
        }
        if (tag == HttpConfig.dicom.getType()) {
            // Opens the dcmUrl field of the reply in a web view. A missing or empty url does
            // nothing.
            String url = JsonTool.getString(obj.toString(), "dcmUrl");
            if (StringTools.isNullOrEmpty(url)) {
                return;
            }
            IntentTool.startWebView(this, url);

        }

    }

    @Override
    public void onFail(Exception e, Object data, String tag) {

    }

    /**
     * Sets up the bottom buttons by caseFrom. The value 1 gives an add-trace-record button, shows
     * the edit icon and sets visitBtn from followUpEditable. Other values turn leftBtn into a
     * share button and hide visitBtn and editing. The listeners capture the caseModel passed in,
     * and each reload replaces them. The method reads followUpEditable, so that field must be set
     * first.
     */
    private void setBottomBtn(CaseModel caseModel) {
        if (caseModel == null) {
            return;
        }
        if (caseModel.getCaseFrom() == 1) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeCach(leftBtn.getText().toString());
                    IntentTool.addOperationRecord(CaseDetailReceiveActivity.this, true, caseId);
                }
            });
            findViewById(R.id.middleBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeCach(leftBtn.getText().toString());
                    UMController.getInstance().count(UMController.case_detail_diag);
                    IntentTool.createDiag(CaseDetailReceiveActivity.this, caseModel);
                }
            });
            findViewById(R.id.middleBtn).setVisibility(View.GONE);
            leftBtn.setText("添加跟踪记录");
            // followUpEditable 1 shows visitBtn. Any other value hides it and shows rightBtn.
            if(followUpEditable==1) {
                visitBtn.setVisibility(View.VISIBLE);
            }
            else {
                visitBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
            }
            editCaseIv.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.middleBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeCach(leftBtn.getText().toString());
                    UMController.getInstance().count(UMController.case_detail_diag);
                    IntentTool.createDiag(CaseDetailReceiveActivity.this, caseModel);
                }
            });
            findViewById(R.id.middleBtn).setVisibility(View.GONE);
            // Same share setup as moreImage, without the analytics count.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model == null) {
                        Toast.makeText(CaseDetailReceiveActivity.this, "数据未加载完，成请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    writeCach(leftBtn.getText().toString());
                    Constance.caseModel = model.getCaseModel();
                    ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setParentAc(CaseDetailReceiveActivity.this);
                    ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setCaseId(caseId);
                    ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setEwmImagePath(model.getCaseModel().getQrCodeUrl());
                    ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).setName(model.getCaseModel().getPatientName());
                    ShareBottomWindowManager.getInstance(CaseDetailReceiveActivity.this).show(operationName);
                }
            });
            addRecordLayout.setVisibility(View.GONE);
            leftBtn.setText("分 享");
            leftBtn.setBackgroundResource(R.drawable.common_btn_bg);
            if(followUpEditable==1) {
                visitBtn.setVisibility(View.GONE);
            } else {
                visitBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
            }
            editCaseIv.setVisibility(View.GONE);
        }
    }


    /**
     * Request 1234 reloads the detail whatever the result code. With RESULT_OK, code 1001 returns
     * a chosen follow-up model id that is sent to sfModeCaseCreate, and the reply opens the editor
     * in onData. Code 1000 returns a LetterFsModel whose user receives the case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            CaseController.getInstance().detail(this, caseId);
        }

        if (resultCode == RESULT_OK) {
            if(requestCode == 1001){
                String id = data.getStringExtra("id");
                VisitController.getInstance().sfModeCaseCreate(this,id,caseId);
            }
            else if(requestCode == 1000) {
                LetterFsModel result = (LetterFsModel) data.getSerializableExtra("m");
                // Requests a type-1 conversation with the chosen user and saves it. Then it builds
                // a custom case message from the current user and model's CaseModel and posts it
                // on EventManager as a MessageAdEvent.
                ConversationPresenter.getInstance().createConversation(1, result.getUserId(), new WebLisener() {
                    @Override
                    public void start(String ts) {

                    }

                    @Override
                    public void fail(String tag, Exception e) {

                    }

                    @Override
                    public void data(Serializable serializable, String entity) {
                        ImConvr convr = (ImConvr) serializable;
                        ConversationPresenter.getInstance().saveConver(convr);
                        ImCustMessage message = new ImCustMessage();
                        message.setFromUserId(UserController.getInstance().getUid());
                        message.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
                        message.init(convr.getId());
                        CaseMessageModel caseMessageModel = new CaseMessageModel();
                        caseMessageModel.setData(model.getCaseModel());
                        message.setParam(ImCustemType.TYPE_CASE, caseMessageModel);
                        EventManager.getInstance().post(new MessageAdEvent(message));
                    }
                });

            }

        }
    }

    /**
     * Shows the double-tapped text full screen over rootLayout.
     */
    @Override
    public void onDoubleClick(String text) {
        FullScreenTextWindowManager.getInstance(this).setContent(text);
        FullScreenTextWindowManager.getInstance(this).show(rootLayout);

    }

    /**
     * While the full-screen text is shown, any key press, back included, closes it and is
     * consumed. Otherwise the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 如果当前已经显示，则隐藏
        if (event.getAction() == KeyEvent.ACTION_DOWN && FullScreenTextWindowManager.getInstance(this).isShown()) {
            FullScreenTextWindowManager.getInstance(this).dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so this activity stops receiving events once
        // destroyed.
        EventManager.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread. A caseEdit event sets share and reloads the detail, so the share
     * window opens once on the next detail reply. Other event data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseEvent event) {
        if (!StringTools.isNullOrEmpty(event.data) && event.data.equals("caseEdit")) {
            share = true;
            CaseController.getInstance().detail(this, caseId);
        }
    }

    @Override
    public String obtainTitle() {
        // The screen title comes from a string resource, not from the loaded case.
        return getResources().getString(R.string.caseDetail);
    }
}
