/*
 * Activity where the user enters patient and case details, attaches images and submits a case: a
 * new one, or an edit of the case passed in the "caseModel" extra. Both submit buttons check the
 * form, copy it into the shared CreateCaseModel, then call caseCreate directly or first upload
 * each new image with one UploadCallBck per image, whose last reply calls caseCreate. Replies to
 * requests that use this activity as callback arrive in onData, where the right flag, set by
 * whichever button was pressed last, picks what happens after a create. Image state is spread over
 * several lists: serverList for images the edited case already has, bmp for newly picked and
 * compressed files, and allPath for what the grid shows.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.GridAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.CreateCaseDialogManager;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.event.CommitEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.PatientController;
import com.yi.android.logic.TinyPicController;
import com.yi.android.logic.UserController;
import com.yi.android.model.CaseModel;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.model.PatientModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发起病例页面 第一部
 */
public class CreateCaseStep1ActivityNew extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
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
    EditTextMultiLine diagnosisEt;//临床诊断
    @Bind(R.id.informationEt)
    EditTextMultiLine informationEt;//临床信息
    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    @Bind(R.id.hasDicomCheckbox)
    CheckBox hasDicomCheckbox;

    @Bind(R.id.priceCheckbox)
    CheckBox priceCheckbox;//dicom 阅片
    @Bind(R.id.originPriceTv)
    TextView originPriceTv;
    @Bind(R.id.mdtLayout)
    LinearLayout mdtLayout;
    @Bind(R.id.diagnosisEt1)
    EditTextMultiLine diagnosisEt1;//其阅片和诊断需求
    @Bind(R.id.nextBtn)
    TextView nextBtn;
    @Bind(R.id.rightBtn)
    TextView rightBtn;
    @Bind(R.id.dicomTv)
    TextView dicomTv;
    @Bind(R.id.sv)
    ScrollView sv;
    @Bind(R.id.noDicomLayout)
    LinearLayout noDicomLayout;
    @Bind(R.id.hasDicomLayout)
    LinearLayout hasDicomLayout;
    @Bind(R.id.titleView)
    CommonTitleView titleView;
    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.toastTv)
    TextView toastTv;
    /**
     * Case being edited, read from the "caseModel" extra in initData; null means a new case. When
     * set, its id is copied into model before each submit, and rightBtn is hidden.
     */
    CaseModel caseModel;
    /**
     * Request body shared by both submit paths, the patient picker result and the patient detail
     * reply. Its values persist between submits, so a patient id set earlier is still sent later.
     */
    CreateCaseModel model = new CreateCaseModel();
    /**
     * Local paths of the compressed images picked on this screen, in pick order. Upload indices
     * are positions in this list, and its size is the count that marks the last upload reply.
     */
    public ArrayList<String> bmp = new ArrayList<>();
    /**
     * Paths the grid shows. It is rebuilt as serverList followed by bmp after picking images, and
     * as serverList followed by the returned server paths once every upload has replied.
     */
    public ArrayList<String> allPath = new ArrayList<String>();
    /**
     * Working queue for the upload loop. It is refilled from bmp and then drained one entry per
     * upload request.
     */
    public ArrayList<String> uploadBmp = new ArrayList<String>();
    /**
     * Server paths returned by the uploads. They are collected in reply order and reordered by
     * upload index once their count reaches bmp.size().
     */
    public ArrayList<String> resultPaths = new ArrayList<String>();
    /**
     * Images already attached to the edited case. They are never uploaded again, only placed ahead
     * of new images in allPath.
     */
    public ArrayList<String> serverList = new ArrayList<String>();
    /**
     * dialog shows upload progress and is dismissed on each create reply or failure; copressdialog
     * is shown only while picked images are being compressed.
     */
    RunProgressDialog dialog, copressdialog;
    /**
     * Case returned by the last successful create. The createDialog dismiss listener only
     * navigates once this is non-null.
     */
    CaseModel resultModel;
    Dialog createDialog;
    CreateCaseDialogManager dialogManager;
    SelectDialog selectDialog;
    String caseId;
    /**
     * Maps each upload index to its returned server path, so the paths can be put back into pick
     * order.
     */
    HashMap<Integer, String> hashMap = new HashMap<>();
    private GridAdapter gridAdapter;
    /**
     * Request code for the patient picker; onActivityResult handles its result in a case of its
     * switch.
     */
    final int PationRequest = 1000;
    /**
     * Set to true by rightBtn and false by nextBtn just before they submit. onData reads it to
     * choose the branch for the create reply.
     */
    boolean right = true;

    @Override
    protected void initView() {
        // The @Bind fields stay null until this runs. The event bus registration here pairs with
        // the unregister in onDestroy.
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        findViewById(R.id.pationSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeCachByTextViewId(R.id.pationSelectLayout);
                // The result comes back in onActivityResult under PationRequest.
                IntentTool.startCasePatientSelect(CreateCaseStep1ActivityNew.this, PationRequest);
            }
        });

        // CHANGING is off by default in LayoutTransition. Enabling it also animates size changes
        // inside container, for example when dicomTv is shown or hidden, not only children being
        // added or removed.
        LayoutTransition transition = new LayoutTransition();
        container.setLayoutTransition(transition);
        transition.enableTransitionType(LayoutTransition.CHANGING);
        // createDialog has to exist before initEvent attaches its dismiss listener.
        dialogManager = new CreateCaseDialogManager(this);
        createDialog = dialogManager.getDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_case1;
    }

    @Override
    protected void initEvent() {
        nextBtn.setOnClickListener(this);
        // Runs the same checks as onClick except the 120-year age limit. When there are no new
        // images, it creates the case through an inline callback instead of onData.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeCachByTextViewId(R.id.rightBtn);
                // Set before any upload starts, so when the last upload reply calls caseCreate,
                // onData takes the branch that opens the case detail page.
                right = true;
                if (StringTools.isNullOrEmpty(nameEt.getText().toString())) {
                    ToastTool.show("请输入患者名字");
                    return;

                }
                if (StringTools.isNullOrEmpty(ageEt.getText().toString())) {
                    ToastTool.show("请输入患者年龄");
                    return;

                }
                if (!StringTools.isNullOrEmpty(phoneEt.getText().toString()) && !Common.isMobile(phoneEt.getText().toString())) {
                    ToastTool.show("请输入正确手机号");
                    return;
                }
                if (StringTools.isNullOrEmpty(operationEt.getText().toString())) {
                    ToastTool.show("请输入手术会诊名称");
                    return;

                }
                // Disabling the button blocks a second submit. Each reply and failure path
                // re-enables both buttons.
                view.setEnabled(false);
                if (caseModel != null) {
                    model.setCaseId(caseModel.getId());
                }
                model.setPatientName(nameEt.getText().toString());
                // Gender is 1 when manCheckbox is ticked and 2 otherwise.
                model.setPatientGender(manCheckbox.isChecked() ? 1 : 2);
                model.setPatientAge(Integer.parseInt(ageEt.getText().toString()));
                model.setPatientTel(phoneEt.getText().toString());
                model.setSurgery(operationEt.getText().toString());
                model.setClinicalDiagnosis(diagnosisEt.getText().toString());
                model.setClinicalInfo(informationEt.getText().toString());
                model.setMdtNeedsDesc(diagnosisEt1.getText().toString());
                model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                try {
                    // Each pass uploads the head of uploadBmp and removes it, so pass i sends
                    // bmp.get(i) with index i. For bmp [a,b,c]: pass 0 sends a, leaving [b,c];
                    // pass 1 sends b; pass 2 sends c. The progress text starts at 0 of 3.
                    if (bmp.size() > 0) {
                        resultPaths.clear();
                        hashMap.clear();
                        uploadBmp.clear();
                        uploadBmp.addAll(bmp);
                        dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());
                        for (int i = 0; i < bmp.size(); i++) {
                            UserController.getInstance().upload(new CreateCaseStep1ActivityNew.UploadCallBck(i), uploadBmp.get(0));
                            uploadBmp.remove(0);
                        }
                    } else {
                        // With no new images, allPath holds only the case's existing server
                        // images, or nothing, and is sent as it is.
                        model.setCaseImages(allPath);
                        model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                        CaseController.getInstance().caseCreate(new ViewNetCallBack() {
                            @Override
                            public void onConnectStart(Object o) {

                            }

                            @Override
                            public void onConnectEnd() {

                            }

                            @Override
                            public void onFail(Exception e, Object o, String s) {
                                CreateCaseStep1ActivityNew.this.onFail(e, o, s);
                            }

                            @Override
                            public void onData(Serializable serializable, int i, boolean b, Object o) {
                                // On success this callback clears nothing and starts the newer
                                // case detail page, then finishes. On an error code or a parse
                                // failure it only re-enables the buttons.
                                dialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    if (jsonObject.getInt("code") == 0) {
                                        resultModel = GsonTool.jsonToEntity(jsonObject.getString("caseInfo"), CaseModel.class);
                                        caseId = resultModel.getId();
                                        EventManager.getInstance().post(new CaseRefreshEvent());
                                        IntentTool.startCaseDetailnew(CreateCaseStep1ActivityNew.this, caseId,true);
                                        nextBtn.setEnabled(true);
                                        rightBtn.setEnabled(true);
                                        finish();
                                    } else {
                                        nextBtn.setEnabled(true);
                                        rightBtn.setEnabled(true);
                                        ToastTool.show(jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    nextBtn.setEnabled(true);
                                    rightBtn.setEnabled(true);
                                }
                            }
                        }, model);

                    }
                } catch (Exception e) {
                }
            }
        });
        // Any non-empty text ticks priceCheckbox; clearing the text never unticks it.
        diagnosisEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    priceCheckbox.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The two gender boxes mirror each other. Each listener sets its partner to the opposite
        // value, and the partner's listener then sets this box to the value it already has.
        // CompoundButton only notifies on a real change, so the exchange stops there, leaving
        // exactly one box ticked.
        manCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                womenCheckbox.setChecked(!b);
            }
        });
        womenCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manCheckbox.setChecked(!b);
            }
        });
        // Tapping anywhere on the row toggles the checkbox, which in turn fires the listener
        // below.
        hasDicomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasDicomCheckbox.setChecked(!hasDicomCheckbox.isChecked());
            }
        });
        // Shows dicomTv only while the box is ticked. When it is ticked, the scroll to the bottom
        // waits 300 ms, so it happens after the visibility change has been laid out and animated.
        hasDicomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dicomTv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 300);
                }
            }
        });
        // The grid has one cell after the images. Tapping position allPath.size() opens the image
        // chooser; any lower position opens the image viewer at that image.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == allPath.size()) {
                    IntentTool.openImageChooseActivity(CreateCaseStep1ActivityNew.this, new ArrayList<String>(), 1000);
                } else {
                    IntentTool.imageScan(CreateCaseStep1ActivityNew.this, allPath, position, false);
                }
            }
        });
        // Only acts after a successful create has set resultModel, so closing the dialog earlier
        // does nothing. This is where the DICOM case continues after onData shows the dialog:
        // broadcast and finish when the "diag" extra is set, otherwise open the case detail page
        // and finish.
        createDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultModel != null) {
                    if (getIntent().getBooleanExtra("diag", false)) {
                        Intent intent = new Intent("com.case.list");
                        intent.putExtra("m", resultModel);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        IntentTool.startCaseDetail(CreateCaseStep1ActivityNew.this, resultModel.getId(), true);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Any non-null CommitEvent closes this screen, whatever isClose
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommitEvent commitEvent) {
        if (commitEvent != null) {
            if (commitEvent.isClose()) {
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles request code 100 only. On M and above, if a permission was denied and either
        // permission gets no rationale, the user is sent to system settings.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!allGranted(grantResults) && (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                askForPermission("您需要在系统设置界面，开启相机权限 ，读取内存卡权限！");
            }
        }
    }

    /**
     * Returns true for an empty array, since no entry fails the check.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the path from every list that holds it, but only when it is in allPath. The grid is
     * refreshed from allPath in every case.
     */
    public void deleteImage(String path) {
        if (allPath.contains(path)) {
            if (bmp.contains(path)) {
                bmp.remove(path);
            }
            if (uploadBmp.contains(path)) {
                uploadBmp.remove(path);
            }
            if (serverList.contains(path)) {
                serverList.remove(path);
            }
            allPath.remove(path);
        }
        gridAdapter.setBitmaps(allPath, false);
    }

    @Override
    protected void initData() {
        // The adapter starts out on bmp. Later refreshes hand it allPath through setBitmaps.
        gridAdapter = new GridAdapter(CreateCaseStep1ActivityNew.this, bmp, 9);
        gridView.setAdapter(gridAdapter);
        dialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片处理中,请耐心等候.");
        caseModel = (CaseModel) getIntent().getSerializableExtra("caseModel");
        String pId = getIntent().getStringExtra("pId");
        // With a patient id in the intent, the patient details are requested from the server and
        // the picker row is hidden. The reply fills the form in onData's patientDetail branch.
        if (!StringTools.isNullOrEmpty(pId)) {
            PatientController.getInstance().detail(this, pId);
            findViewById(R.id.pationSelectLayout).setVisibility(View.GONE);
            phoneEt.setHint("");
            toastTv.setVisibility(View.VISIBLE);
        }
        // Everything below only applies when editing an existing case.
        if (caseModel == null)
            return;
        rightBtn.setVisibility(View.GONE);
        titleView.setTitleText("重新编辑");
        nameEt.setText(caseModel.getPatientName());
        // Only manCheckbox is set; its listener sets womenCheckbox to the opposite value.
        if (caseModel.getPatientGender() == 1) {
            manCheckbox.setChecked(true);
        } else {
            manCheckbox.setChecked(false);
        }
        if (caseModel.getHasDicom() == 1) {
            hasDicomCheckbox.setChecked(true);
        } else {
            hasDicomCheckbox.setChecked(false);
        }
        // The case's images are already on the server, so they go into serverList and allPath but
        // never into bmp. The grid is refreshed only when there is at least one image.
        serverList.addAll(caseModel.getImages());
        allPath.addAll(caseModel.getImages());
        if (!ListUtil.isNullOrEmpty(caseModel.getImages())) {
            gridAdapter.setBitmaps(allPath, true);
        }
        ageEt.setText(caseModel.getPatientAge() + "");
        phoneEt.setText(caseModel.getPatientTel());
        operationEt.setText(caseModel.getSurgeryName());
        diagnosisEt1.setText(caseModel.getMdtNeedsDesc());
        diagnosisEt.setText(caseModel.getClinicalDiagnosis());
        informationEt.setText(caseModel.getClinicalInfo());
    }

    @Override
    public void onConnectStart(Object connectType) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Called for failed requests that use this activity as callback, and forwarded from rightBtn's
     * inline callback. It undoes the disabled buttons and the progress dialog.
     */
    @Override
    public void onFail(Exception e, Object connectType, String httpErrorMessage) {
        nextBtn.setEnabled(true);
        rightBtn.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public void onData(Serializable serializable, int action, boolean isFromDb, Object o) {
        // Handles a reply whose action is the upload type, reading a single "file" path. Once the
        // paths returned match bmp in number, it builds the request from them and creates the
        // case.
        if (action == HttpConfig.upload.getType()) {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                if (jsonObject.getInt("code") == 0) {
                    resultPaths.add(jsonObject.getString("file"));
                    if (resultPaths.size() == bmp.size()) {
                        model.setCaseImages(resultPaths);
                        model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                        if (caseModel != null) {
                            model.setCaseId(caseModel.getId());
                        }
                        CaseController.getInstance().caseCreate(CreateCaseStep1ActivityNew.this, model);
                        uploadBmp.addAll(bmp);
                    }
                } else {
                    ToastTool.show("上传失败");
                }
            } catch (Exception e) {
            }

        }
        // Reply to the detail request made in initData. It fills the patient fields and stores the
        // patient's id and wxUserId in model.
        if (action == HttpConfig.patientDetail.getType()) {
            Logger.e(o.toString());
            try {
                PatientModel patientModel = GsonTool.jsonToEntity(JsonTool.getString(o.toString(), "patient"), PatientModel.class);
                nameEt.setText(patientModel.getName());
                manCheckbox.setChecked(patientModel.getGender() == 1);
                womenCheckbox.setChecked(patientModel.getGender() != 1);
                // An age of 0 is shown as an empty field, which then fails the required-age check
                // until the user types one.
                ageEt.setText(patientModel.getAge() == 0 ? "" : patientModel.getAge() + "");
                phoneEt.setText(patientModel.getTel());
                nameEt.setEnabled(true);
                manCheckbox.setEnabled(true);
                womenCheckbox.setEnabled(true);
                ageEt.setEnabled(true);
                phoneEt.setEnabled(true);
                model.setPatientId(patientModel.getId());
                model.setWxUserId(patientModel.getWxUserId());
            } catch (Exception e) {

            }
        } else {
            // Reply to a create started from nextBtn.
            if (!right) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("code") == 0) {
                        resultModel = GsonTool.jsonToEntity(jsonObject.getString("caseInfo"), CaseModel.class);
                        caseId = resultModel.getId();
                        EventManager.getInstance().post(new CaseRefreshEvent());
                        dialogManager.setDicomCode(resultModel.getDicomCode());
                        dialogManager.setIsHasCommit(nextBtn.isEnabled());
                        // With DICOM ticked, the dialog is shown and the navigation is left to its
                        // dismiss listener, unless the "diag" extra finishes the screen below.
                        if (hasDicomCheckbox.isChecked()) {
                            createDialog.show();
                        }
                        nextBtn.setEnabled(true);
                        rightBtn.setEnabled(true);
                        // With the "diag" extra, the new case is broadcast on the "com.case.list"
                        // action instead of opening a page.
                        if (getIntent().getBooleanExtra("diag", false)) {
                            Intent intent = new Intent("com.case.list");
                            intent.putExtra("m", resultModel);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            if (!hasDicomCheckbox.isChecked()) {
                                IntentTool.startCaseDetail(CreateCaseStep1ActivityNew.this, resultModel.getId(), true);
                                finish();
                            }
                        }

                    } else {
                        nextBtn.setEnabled(true);
                        rightBtn.setEnabled(true);
                        ToastTool.show(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    nextBtn.setEnabled(true);
                    rightBtn.setEnabled(true);
                }

            } else {
                // Reply to a create started from rightBtn after its uploads. It goes straight to
                // the newer case detail page, like rightBtn's inline callback.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("code") == 0) {
                        resultModel = GsonTool.jsonToEntity(jsonObject.getString("caseInfo"), CaseModel.class);
                        caseId = resultModel.getId();
                        EventManager.getInstance().post(new CaseRefreshEvent());
                        IntentTool.startCaseDetailnew(CreateCaseStep1ActivityNew.this, caseId,true);
                        nextBtn.setEnabled(true);
                        rightBtn.setEnabled(true);
                        finish();
                    } else {
                        nextBtn.setEnabled(true);
                        rightBtn.setEnabled(true);
                        ToastTool.show(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    nextBtn.setEnabled(true);
                    rightBtn.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        writeCachByTextViewId(R.id.nextBtn);
        right = false;
        if (StringTools.isNullOrEmpty(nameEt.getText().toString())) {
            ToastTool.show("请输入患者名字");
            return;

        }
        if (StringTools.isNullOrEmpty(ageEt.getText().toString())) {
            ToastTool.show("请输入患者年龄");
            return;

        }
        if (!StringTools.isNullOrEmpty(phoneEt.getText().toString()) && !Common.isMobile(phoneEt.getText().toString())) {
            ToastTool.show("请输入正确手机号");
            return;
        }
        // Ages above 120 are rejected here. For example "121" fails, while "120" passes. This
        // check runs only for nextBtn.
        if (Integer.parseInt(ageEt.getText().toString()) > 120) {
            ToastTool.show("请输入患者正确年龄");
            return;
        }
        if (StringTools.isNullOrEmpty(operationEt.getText().toString())) {
            ToastTool.show("请输入手术会诊名称");
            return;

        }
        // Blocks repeated taps while the uploads and the create run. The reply and failure
        // handlers re-enable the button.
        view.setEnabled(false);
        if (caseModel != null) {
            model.setCaseId(caseModel.getId());
        }
        model.setPatientName(nameEt.getText().toString());
        model.setPatientGender(manCheckbox.isChecked() ? 1 : 2);
        model.setPatientAge(Integer.parseInt(ageEt.getText().toString()));
        model.setPatientTel(phoneEt.getText().toString());
        model.setSurgery(operationEt.getText().toString());
        model.setClinicalDiagnosis(diagnosisEt.getText().toString());
        model.setClinicalInfo(informationEt.getText().toString());
        model.setMdtNeedsDesc(diagnosisEt1.getText().toString());
        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
        model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
        try {
            // Same upload loop as rightBtn: pass i sends bmp.get(i) under index i, and the last
            // UploadCallBck reply creates the case.
            if (bmp.size() > 0) {
                resultPaths.clear();
                hashMap.clear();
                uploadBmp.clear();
                uploadBmp.addAll(bmp);
                dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());
                for (int i = 0; i < bmp.size(); i++) {
                    UserController.getInstance().upload(new CreateCaseStep1ActivityNew.UploadCallBck(i), uploadBmp.get(0));
                    uploadBmp.remove(0);
                }
            } else {
                model.setCaseImages(allPath);
                model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                CaseController.getInstance().caseCreate(CreateCaseStep1ActivityNew.this, model);

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 902 returns the chooser's "select_result" paths. They are
                // compressed before anything else sees them.
                case 902:
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (!ListUtil.isNullOrEmpty(paths)) {
                        String[] pressArray = new String[paths.size()];
                        paths.toArray(pressArray);
                        copressdialog.show();
                        TinyPicController.getInstance().pressMore(pressArray, new FileBatchCallback() {
                            @Override
                            public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                                // Compressed files are added to bmp and uploadBmp. allPath is then
                                // rebuilt with the server images first, so with serverList [s1]
                                // and outputs [x,y], the grid shows [s1,x,y].
                                copressdialog.dismiss();
                                if (isSuccess) {
                                    for (String str : outfile) {
                                        bmp.add(str);
                                        uploadBmp.add(str);
                                    }
                                    allPath.clear();
                                    allPath.addAll(serverList);
                                    allPath.addAll(bmp);
                                    gridAdapter.setBitmaps(allPath, false);
                                } else {
                                    Toast.makeText(getApplicationContext(), "压缩图片失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    break;
                // Fills the form from the picked patient and stores their ids in model. Here
                // wxUserId comes from the separate "wxId" extra, not from the PatientModel.
                case PationRequest:
                    PatientModel patientModel = (PatientModel) data.getSerializableExtra("m");
                    nameEt.setText(patientModel.getName());
                    manCheckbox.setChecked(patientModel.getGender() == 1);
                    womenCheckbox.setChecked(patientModel.getGender() != 1);
                    ageEt.setText(patientModel.getAge() == 0 ? "" : patientModel.getAge() + "");
                    phoneEt.setText(patientModel.getTel());
                    nameEt.setEnabled(true);
                    manCheckbox.setEnabled(true);
                    womenCheckbox.setEnabled(true);
                    ageEt.setEnabled(true);
                    phoneEt.setEnabled(true);
                    model.setPatientId(patientModel.getId());
                    model.setWxUserId(data.getStringExtra("wxId"));
                    toastTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirmation dialog is built on the first back press and reused after that. It is
        // shown only when not already visible, so repeated presses do not stack it. Confirming
        // dismisses it and finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectDialog == null) {
                selectDialog = new SelectDialog(CreateCaseStep1ActivityNew.this);
                selectDialog.setMessage("退出此次编辑？");
                selectDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        finish();
                    }
                });
            }
            if (!selectDialog.isShowing()) {
                selectDialog.show();
            }

        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * Callback for one image upload. index is the image's position in bmp, used to restore pick
     * order however the replies are ordered.
     */
    public class UploadCallBck implements ViewNetCallBack {
        int index = 0;

        public UploadCallBck(int index) {
            this.index = index;
        }

        @Override
        public void onConnectStart(Object o) {
            // The progress dialog is shown when a request starts, not in the upload loop.
            dialog.show();
        }

        @Override
        public void onConnectEnd() {

        }

        @Override
        public void onFail(Exception e, Object o, String s) {
            ToastTool.show("上传失败");
            dialog.dismiss();
            nextBtn.setEnabled(true);
            rightBtn.setEnabled(true);
        }

        @Override
        public void onData(Serializable serializable, int i, boolean b, Object o) {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                if (jsonObject.getInt("code") == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("files");
                    // Only the first entry of the "files" array is used, as the path for this
                    // image.
                    resultPaths.add(jsonArray.get(0).toString());
                    hashMap.put(index, jsonArray.get(0).toString());
                    try {
                        dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());
                    } catch (Exception e) {
                    }
                    // Runs on the reply that brings the count up to bmp.size(). With replies for
                    // indices 2, 0, 1, resultPaths is [c',a',b'], and sorting the keys to 0, 1, 2
                    // rebuilds it as [a',b',c'].
                    if (resultPaths.size() == bmp.size()) {
                        // keep the uploaded paths in the order the images were picked
                        resultPaths.clear();
                        List<Integer> sortList = new ArrayList<>();
                        for (Integer key : hashMap.keySet()) {
                            sortList.add(key);
                        }
                        Collections.sort(sortList);
                        for (Integer key : sortList) {
                            resultPaths.add(hashMap.get(key));
                        }
                        // Clearing the map readies it for the next submit. allPath now holds
                        // server paths only, serverList entries first.
                        hashMap.clear();
                        allPath.clear();
                        allPath.addAll(serverList);
                        allPath.addAll(resultPaths);
                        model.setCaseImages(allPath);
                        model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                        // This activity receives the create reply in onData, which branches on
                        // right.
                        CaseController.getInstance().caseCreate(CreateCaseStep1ActivityNew.this, model);
                        uploadBmp.addAll(bmp);
                    }
                } else {
                    ToastTool.show("上传失败");
                    dialog.dismiss();
                    nextBtn.setEnabled(true);
                    rightBtn.setEnabled(true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String obtainTitle() {
        // Title text read from the caseCreate string resource.
        return getResources().getString(R.string.caseCreate);
    }
}
