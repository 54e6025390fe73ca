/*
 * Screen for editing an existing case: initData fills the form from the CaseModel extra, saveCase
 * checks the input and copies it into a CreateCaseModel, and the server's answer closes the
 * screen. Newly picked images are compressed into bmp and uploaded one request per file through
 * UploadCallBck. Their returned paths are put back in picking order through hashMap before
 * caseUpdate is sent with the old server paths followed by the new ones. allPath is the list the
 * grid shows, rebuilt from serverList plus local or uploaded paths. The share flag, set by
 * whichever button was pressed, decides what happens after a successful save.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.BaseEvent;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.logic.UserController;
import com.yi.android.model.CaseModel;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.model.PatientModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.IntentTool;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑会诊
 */

public class CaseEditActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.titleView)
    CommonTitleView titleView;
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
    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    @Bind(R.id.noDicomCheckbox)
    CheckBox noDicomCheckbox;
    @Bind(R.id.noDicomLayout)
    LinearLayout noDicomLayout;
    @Bind(R.id.hasDicomCheckbox)
    CheckBox hasDicomCheckbox;
    @Bind(R.id.hasDicomLayout)
    LinearLayout hasDicomLayout;
    @Bind(R.id.dicomTv)
    TextView dicomTv;
    @Bind(R.id.priceCheckbox)
    CheckBox priceCheckbox;
    @Bind(R.id.originPriceTv)
    TextView originPriceTv;
    @Bind(R.id.mdtLayout)
    LinearLayout mdtLayout;
    @Bind(R.id.diagnosisEt1)
    EditTextMultiLine diagnosisEt1;
    @Bind(R.id.nextBtn)
    TextView nextBtn;
    /**
     * Request body filled in several steps: the patient id from initData or from patient
     * selection, the form fields in saveCase, then images and flags just before the update is
     * sent.
     */
    CreateCaseModel model = new CreateCaseModel();
    private GridAdapter gridAdapter;
    /**
     * Compressed local files picked in this session that are not yet on the server. The adapter is
     * created over this list, and its size is the number of upload answers to wait for.
     */
    public ArrayList<String> bmp = new ArrayList<>();
    /**
     * Paths the case already had on the server. They lead allPath and are sent again unchanged.
     */
    public ArrayList<String> serverList = new ArrayList<>();
    /**
     * Everything the grid shows, with server images first; a grid position equal to its size is
     * the tile after the last image.
     */
    public ArrayList<String> allPath = new ArrayList<>();
    /**
     * Working queue for the upload loop in saveCase: refilled from bmp, then emptied by one file
     * per request.
     */
    public ArrayList<String> uploadBmp = new ArrayList<>();
    /**
     * Server paths returned by uploads. Its size is compared with bmp to detect that every upload
     * has answered.
     */
    public ArrayList<String> resultPaths = new ArrayList<>();
    // upload index -> server path, used to keep the selected order
    HashMap<Integer, String> hashMap = new HashMap<>();
    /**
     * dialog covers uploading and saving, and copressdialog covers compressing the picked images.
     */
    RunProgressDialog dialog, copressdialog;
    @Bind(R.id.rightBtn)
    TextView rightBtn;
    @Bind(R.id.btnLayout)
    LinearLayout btnLayout;
    private CaseModel caseModel;

    @Override
    protected void initView() {
        // Fills the @Bind fields; until this runs they are null.
        ButterKnife.bind(this);
        // Tapping the patient row opens patient selection under PationRequest, and the answer
        // comes back in onActivityResult.
        findViewById(R.id.pationSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.startCasePatientSelect(CaseEditActivity.this,PationRequest);
            }
        });
        titleView.setTitleText("编辑病历");
    }

    @Override
    protected void initEvent() {
        nextBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // Typing any text into diagnosisEt1 ticks priceCheckbox. Clearing the text doesn't untick
        // it.
        diagnosisEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    priceCheckbox.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The two gender boxes work as a pair: checking one unchecks the other. The nested
        // callback stops because setChecked fires no change event when the state is already the
        // requested one.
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
        // Whatever the new state, diagnosisEt1 and mdtLayout are hidden; only dicomTv follows the
        // box.
        hasDicomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                diagnosisEt1.setVisibility(View.GONE);
                dicomTv.setVisibility(b ? View.VISIBLE : View.GONE);
                mdtLayout.setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i equal to allPath.size() is the tile after the last image and opens
                // the image chooser with an empty preselection. Any other position previews
                // allPath starting at i.
                if (i == allPath.size()) {
                    IntentTool.openImageChooseActivity(CaseEditActivity.this, new ArrayList<String>(), 9);
                } else {
                    IntentTool.imageScan(CaseEditActivity.this, allPath, i, false);
                }
            }
        });
    }
    /**
     * Removes one path from each list that holds it, so a deleted new file is neither uploaded nor
     * sent, and a deleted server image drops out of serverList. A path that is not in allPath
     * changes nothing, but the grid is still refreshed. List.remove(Object) drops only the first
     * equal entry.
     */
    public void deleteImage(String v){
        if(allPath.contains(v)){
            if(bmp.contains(v))
                bmp.remove(v);
            if(uploadBmp.contains(v))
                uploadBmp.remove(v);
            if(serverList.contains(v))
                serverList.remove(v);
            allPath.remove(v);
        }
        gridAdapter.setBitmaps(allPath, false);
    }

    @Override
    protected void initData() {
        gridAdapter = new GridAdapter(this, bmp, 100);
        gridView.setAdapter(gridAdapter);
        dialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片处理中,请耐心等候.");
        // caseModel must be present in the Intent, because the next line dereferences it.
        caseModel = (CaseModel) getIntent().getSerializableExtra("caseModel");
        // A case that already has a patient keeps that patient: the ids are copied into model and
        // the selection row is hidden, so the patient can't be swapped.
        if(!StringTools.isNullOrEmpty(caseModel.getPatientId())){
            model.setPatientId(caseModel.getPatientId());
            model.setWxUserId(caseModel.getWxUserId());
            findViewById(R.id.pationSelectLayout).setVisibility(View.GONE);
        }
        nameEt.setText(caseModel.getPatientName());
        // Gender 1 checks the male box; any other value leaves it unchecked. The pairing listener
        // updates the female box only when the male box actually changes state.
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

        // Existing images count as already uploaded: they go to serverList and allPath but not to
        // bmp, so saving without new pictures uploads nothing.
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
        // Set after diagnosisEt1, so the server's flag overrides the tick that the text watcher
        // gives a non-empty description.
        priceCheckbox.setChecked(caseModel.getNeedDicomDiagnosis() == 1 ? true : false);
        informationEt.setText(caseModel.getClinicalInfo());
    }

    @Override
    public void onConnectStart(Object o) {
        // The dialog appears at the start of each request; it is dismissed in onData or onFail,
        // not in onConnectEnd.
        dialog.show();
    }

    @Override
    public void onConnectEnd() {
        nextBtn.setEnabled(true);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.updateCase);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_case1;
    }

    @Override
    public void onData(Serializable serializable, int type, boolean b, Object o) {
        // Responses to HttpConfig.upload each add one path. Any other response is the save's
        // answer.
        if (type == HttpConfig.upload.getType()) {
            // Any exception while reading this answer is caught and ignored, and the dialog stays
            // as it is.
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                if (jsonObject.getInt("code") == 0) {
                    resultPaths.add(jsonObject.getString("file"));
                } else {
                    ToastTool.show("上传失败");
                    return;
                }
                // When there is one path for each compressed file, the case goes to saveCase or to
                // savePostCase depending on hasDicomCheckbox, and bmp is copied back into
                // uploadBmp.
                if (resultPaths.size() == bmp.size()) {
                    model.setMdtNeedsDesc(diagnosisEt.getText().toString());
                    model.setCaseImages(resultPaths);
                    model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                    model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                    if (hasDicomCheckbox.isChecked()) {
                        CaseController.getInstance().saveCase(this, model);
                    } else {
                        CaseController.getInstance().savePostCase(this, model);
                    }
                    uploadBmp.addAll(bmp);
                }
            } catch (Exception e) {
            }
        } else {
            // A refused update shows the server's message and keeps the form open.
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                if (jsonObject.getInt("code") != 0) {
                    dialog.dismiss();
                    rightBtn.setEnabled(true);
                    ToastTool.show(jsonObject.getString("message"));
                    return;
                }
            } catch (Exception e) {
            }
            // share is true when rightBtn started the save. Besides the refresh events, this path
            // also posts a BaseEvent whose data is "caseEdit".
            if(share){
                EventManager.getInstance().post(new CaseRefreshEvent());
                BaseEvent event = new BaseEvent();
                event.data = "caseEdit";
                EventManager.getInstance().post(new CaseRefreshEvent());
                EventManager.getInstance().post(event);
                dialog.dismiss();
                finish();
                return;
            }
            // A save started from nextBtn posts one refresh event and closes the screen.
            dialog.dismiss();
            nextBtn.setEnabled(true);
            EventManager.getInstance().post(new CaseRefreshEvent());
            finish();
        }
    }

    @Override
    public void onFail(Exception e, Object o, String s) {
        // Both buttons are re-enabled, because either one may have started the failed request.
        dialog.dismiss();
        nextBtn.setEnabled(true);
        rightBtn.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Both buttons run the same save; they differ only in share, which is read when the save's
        // answer arrives.
        switch (view.getId()) {
            case R.id.nextBtn:
                share = false;
                saveCase(view);
                break;
            case R.id.rightBtn:
                share = true;
                saveCase(view);
                break;
        }
    }
    /**
     * Written on each click before saveCase, and read only when the update's answer arrives.
     */
    boolean share;
    /**
     * Checks run in order, and the first failure shows a toast and returns before the button is
     * disabled, so the button stays clickable. The age must be an integer no greater than 120, so
     * 121 is refused. A phone number is optional, but Common.isMobile checks it when one is given.
     */
    public void saveCase(View view){
        if (StringTools.isNullOrEmpty(nameEt.getText().toString())) {
            ToastTool.show("请输入患者名字");
            return;
        }
        if (StringTools.isNullOrEmpty(ageEt.getText().toString())) {
            ToastTool.show("请输入患者年龄");
            return;
        } else if (Integer.parseInt(ageEt.getText().toString()) > 120) {
            ToastTool.show("请输入患者正确年龄");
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
        // Re-enabled by onConnectEnd (nextBtn only), onFail, a refused answer or a failed upload.
        view.setEnabled(false);
        model.setCaseId(caseModel.getId());
        model.setPatientName(nameEt.getText().toString());
        // Gender is encoded as 1 for male and 2 otherwise.
        model.setPatientGender(manCheckbox.isChecked() ? 1 : 2);
        model.setPatientAge(Integer.parseInt(ageEt.getText().toString()));
        model.setPatientTel(phoneEt.getText().toString());
        model.setSurgery(operationEt.getText().toString());
        model.setClinicalDiagnosis(diagnosisEt.getText().toString());
        model.setClinicalInfo(informationEt.getText().toString());
        model.setMdtNeedsDesc(diagnosisEt1.getText().toString());
        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
        try {
            // With new pictures, each file is uploaded separately, and the update waits for the
            // last answer in UploadCallBck. resultPaths and hashMap are cleared first, so a retry
            // starts from nothing. Each pass uploads the head of uploadBmp and removes it: for
            // three files the queue shrinks 3, 2, 1, 0, and callback i stands for bmp[i].
            if (bmp.size() > 0) {
                resultPaths.clear();
                hashMap.clear();
                uploadBmp.clear();
                uploadBmp.addAll(bmp);
                for (int i = 0; i < bmp.size(); i++) {
                    UserController.getInstance().upload(new UploadCallBck(i), uploadBmp.get(0));
                    uploadBmp.remove(0);
                }
            } else {
                // Without new pictures, allPath already holds the server paths, so the update is
                // sent straight away.
                model.setCaseImages(allPath);
                model.setMdtNeedsDesc(diagnosisEt1.getText().toString());
                model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                CaseController.getInstance().caseUpdate(CaseEditActivity.this, model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request code for patient selection, matched in onActivityResult.
     */
    final int PationRequest = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PationRequest) {
                // The local model shadows the field, so the case request is reached through
                // this.model below. Name and gender are locked. Age and phone stay editable only
                // when the record lacks them (age 0 or an empty phone), and an age of 0 is shown
                // as an empty field.
                PatientModel model = (PatientModel) data.getSerializableExtra("m");
                nameEt.setText(model.getName());
                manCheckbox.setChecked(model.getGender() == 1 ? true : false);
                womenCheckbox.setChecked(model.getGender() == 1 ? false : true);
                ageEt.setText(model.getAge() == 0 ? "" : model.getAge() + "");
                phoneEt.setText(model.getTel());

                nameEt.setEnabled(false);
                manCheckbox.setEnabled(false);
                womenCheckbox.setEnabled(false);
                ageEt.setEnabled(model.getAge() == 0);
                phoneEt.setEnabled(StringTools.isNullOrEmpty(model.getTel()));
                this.model.setPatientId(model.getId());
                this.model.setWxUserId(data.getStringExtra("wxId"));
            } else if (requestCode == 902) {
                List<String> list = data.getStringArrayListExtra("select_result");
                Logger.e("--------" + list.size());
                if (ListUtil.isNullOrEmpty(list)) {
                    return;
                }
                String[] files1 = new String[list.size()];
                list.toArray(files1);
                copressdialog.show();
                // Compression runs asynchronously. On success the output files join bmp and
                // uploadBmp, and allPath is rebuilt as the server paths followed by all local
                // files, so earlier picks are kept.
                TinyPicController.getInstance().pressMore(files1, new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                        copressdialog.dismiss();
                        if (isSuccess) {
                            for (String path : outfile) {
                                bmp.add(path);
                                uploadBmp.add(path);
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
        }
    }

    SelectDialog selectDialog = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The confirm dialog is built once and reused. Only its confirm button finishes the
            // activity, and a second back press while it is showing doesn't open it again.
            if (selectDialog == null) {
                selectDialog = new SelectDialog(this);
                selectDialog.setMessage("退出此次编辑？");
                selectDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                        finish();
                    }
                });
            }
            if (!selectDialog.isShowing()) {
                selectDialog.show();
            }

        }
        return false;
    }

    /**
     * Callback for one file upload. index is the file's position in bmp and is used to restore
     * picking order, because the answers may arrive in any order.
     */
    public class UploadCallBck implements ViewNetCallBack {
        int index = 0;

        public UploadCallBck(int index) {
            this.index = index;
        }

        @Override
        public void onConnectStart(Object o) {
            dialog.show();
        }

        @Override
        public void onConnectEnd() {
        }

        @Override
        public void onData(Serializable serializable, int type, boolean b, Object o) {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                // Success takes the first entry of "files". A non-zero code ends the handling of
                // this answer and re-enables both buttons, even while other uploads may still
                // answer.
                if (jsonObject.getInt("code") == 0) {
                    JSONArray array = jsonObject.getJSONArray("files");
                    resultPaths.add(array.get(0).toString());
                    hashMap.put(index, array.get(0).toString());
                    try {
                        // Progress counts answered uploads: with 4 files, the second answer shows
                        // 2/4.
                        dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());
                    } catch (Exception e) {
                    }

                } else {
                    ToastTool.show("上传失败");
                    dialog.dismiss();
                    nextBtn.setEnabled(true);
                    rightBtn.setEnabled(true);
                    return;
                }
                // The last answer rebuilds resultPaths from hashMap sorted by index, so answers
                // for indexes 2, 0, 1 become the paths of 0, 1, 2. It then sends the server paths
                // followed by these paths through caseUpdate, whose reply arrives in the
                // activity's onData.
                if (resultPaths.size() == bmp.size()) {
                    resultPaths.clear();
                    List<Integer> list = new ArrayList<Integer>();
                    for(Integer i:hashMap.keySet()){
                        list.add(i);
                    }
                    Collections.sort(list);
                    for (int i : list) {
                        resultPaths.add(hashMap.get(i));
                    }
                    hashMap.clear();
                    allPath.clear();
                    allPath.addAll(serverList);
                    allPath.addAll(resultPaths);
                    model.setMdtNeedsDesc(diagnosisEt1.getText().toString());
                    model.setCaseImages(allPath);
                    model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                    model.setHasDicom(hasDicomCheckbox.isChecked() ? 1 : 0);
                    CaseController.getInstance().caseUpdate(CaseEditActivity.this, model);
                    uploadBmp.addAll(bmp);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFail(Exception e, Object o, String s) {
            // A transport failure for any single file shows a toast, hides the dialog and
            // re-enables both buttons so the user can save again.
            ToastTool.show("上传失败");
            dialog.dismiss();
            nextBtn.setEnabled(true);
            rightBtn.setEnabled(true);
        }
    }
}
