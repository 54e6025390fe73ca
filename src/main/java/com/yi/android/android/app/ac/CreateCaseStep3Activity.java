/*
 * Runs the last screen of case creation: the user picks images, chooses with or without DICOM,
 * enters a diagnosis text and a price option, then saves. On save, each path in bmp is uploaded
 * through UserController with an UploadCallBck that carries the path's position. The returned
 * server paths are gathered in hashMap by that position. Once one result per image has arrived,
 * they are put back in selection order and stored on model before CaseController saves the case.
 * With no images the save happens at once. The save reply reaches this activity's onData, which
 * posts a CaseRefreshEvent and clears the case screens registered with YiApplication.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.GridAdapter;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.CaseRefreshEvent;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ToastTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCaseStep3Activity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    @Bind(R.id.noDicomCheckbox)
    CheckBox noDicomCheckbox;
    @Bind(R.id.hasDicomCheckbox)
    CheckBox hasDicomCheckbox;
    @Bind(R.id.diagnosisEt)
    EditTextMultiLine diagnosisEt;
    @Bind(R.id.saveBtn)
    TextView saveBtn;
    @Bind(R.id.originPriceTv)
    TextView originPriceTv;
    @Bind(R.id.mdtLayout)
    View mdtLayout;
    @Bind(R.id.priceCheckbox)
    CheckBox priceCheckbox;

    private GridAdapter gridAdapter;
    /**
     * Paths the user has chosen, in selection order. The grid shows them, and each submit uploads
     * one file per entry.
     */
    public ArrayList<String> bmp = new ArrayList<String>();
    /**
     * Work queue copied from bmp. The upload loop takes items from its head, and it is refilled
     * from bmp after a selection, a failed save or a finished batch.
     */
    public ArrayList<String> uploadBmp = new ArrayList<String>();
    /**
     * Server paths of uploaded images. When its size reaches bmp.size() the batch is complete, and
     * the list is then rebuilt in selection order.
     */
    public ArrayList<String> resultPaths = new ArrayList<String>();
    CreateCaseModel model;
    RunProgressDialog dialog;
    RunProgressDialog copressdialog;
    /**
     * Lets a failing batch show the failure toast only once; it is reset to true on each submit.
     */
    boolean showError = true;
    /**
     * Maps each upload's position in bmp to its returned server path, so results that arrive in
     * any order can be sorted back.
     */
    HashMap<Integer, String> hashMap = new HashMap<>();

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Registers this screen with YiApplication; clearCaseAc is called once a save result
        // arrives.
        YiApplication.getInstance().addCreateCaseAc(this);
    }

    @Override
    protected void initEvent() {
        saveBtn.setOnClickListener(this);

        // The two checkboxes act as a pair, so checking one unchecks the other. Setting the other
        // box fires its listener, which sets this box to the value it already holds. That fires no
        // further callback, so the chain stops after one hop.
        noDicomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                hasDicomCheckbox.setChecked(!b);
                // The diagnosis field and the MDT layout are visible only while the DICOM option
                // is checked. For example, b true here hides both.
                diagnosisEt.setVisibility(b ? View.GONE : View.VISIBLE);
                mdtLayout.setVisibility(b ? View.GONE : View.VISIBLE);

            }
        });
        hasDicomCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                noDicomCheckbox.setChecked(!b);
                diagnosisEt.setVisibility(b ? View.VISIBLE : View.GONE);
                mdtLayout.setVisibility(b ? View.VISIBLE : View.GONE);

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell one past the last image is the add cell. It opens the picker with the
                // current selection and a limit of 1000 images; the result comes back under 902.
                if (position == bmp.size()) {
                    IntentTool.openImageChooseActivity(CreateCaseStep3Activity.this, bmp, 1000);
                }
            }
        });
    }

    /**
     * Drops the path from both the display list and the queue, then redraws the grid even when the
     * path was not present.
     */
    public void deleteImage(String path) {
        if (bmp.contains(path)) {

            uploadBmp.remove(path);
            bmp.remove(path);

        }

        gridAdapter.setBitmaps(bmp, false);
    }

    @Override
    public void onClick(View view) {
        // Blocks a second submit while uploads or the save run. It is re-enabled in onConnectEnd,
        // on an upload failure or on the save result.
        view.setEnabled(false);
        // Results from any earlier attempt are cleared so the batch count starts from zero, and
        // the dialog shows 0 of bmp.size().
        resultPaths.clear();
        hashMap.clear();
        dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());

        model.setMdtNeedsDesc(diagnosisEt.getText().toString());
        showError = true;
        try {

            if (bmp.size() > 0) {
                // Each pass takes the head of the queue and tags it with index i. The queue is
                // refilled from bmp first, e.g. bmp [a,b,c] gives a→0, b→1, c→2.
                uploadBmp.clear();
                uploadBmp.addAll(bmp);
                for (int i = 0; i < bmp.size(); i++) {
                    UserController.getInstance().upload(new UploadCallBck(i), uploadBmp.get(0));
                    uploadBmp.remove(0);
                }

            } else {
                // With no images the case is saved directly. The price box maps to 1 or 0, and the
                // DICOM choice picks saveCase over savePostCase.
                model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                if (hasDicomCheckbox.isChecked()) {
                    CaseController.getInstance().saveCase(this, model);
                } else {
                    CaseController.getInstance().savePostCase(this, model);
                }

            }

        } catch (Exception e) {

        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_step3;
    }

    @Override
    protected void initData() {
        // Both dialogs and the model must exist before onClick runs. model is the CreateCaseModel
        // passed in the starting intent under the extra key model.
        dialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");
        copressdialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片处理中,请耐心等候.");
        model = (CreateCaseModel) getIntent().getSerializableExtra("model");
        // The adapter is built on bmp, and later changes to the list are pushed to it with
        // setBitmaps.
        gridAdapter = new GridAdapter(this, bmp, 20);
        gridView.setAdapter(gridAdapter);
        // Draws the original price with a strike-through.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public void onConnectStart(Object url) {
        dialog.show();
    }

    @Override
    public void onConnectEnd() {
        // Re-enables submitting when a request that used this activity as its callback ends.
        saveBtn.setEnabled(true);
    }

    @Override
    public void onFail(Exception e, Object message, String url) {
        // A failed save restores the queue to the full selection and hides the progress dialog.
        uploadBmp.clear();
        uploadBmp.addAll(bmp);
        dialog.dismiss();
    }

    @Override
    public void onData(Serializable date, int action_type, boolean isOld, Object message) {
        // Upload replies carry the server path under file. Every other action type is treated as
        // the save reply.
        if (action_type == HttpConfig.upload.getType()) {

            try {

                JSONObject j = new JSONObject(message.toString());
                if (j.getInt("code") == 0) {
                    resultPaths.add(j.getString("file"));
                    if (resultPaths.size() == bmp.size()) {
                        model.setMdtNeedsDesc(diagnosisEt.getText().toString());
                        this.model.setCaseImages(resultPaths);
                        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);
                        if (hasDicomCheckbox.isChecked()) {
                            CaseController.getInstance().saveCase(this, model);
                        } else {
                            CaseController.getInstance().savePostCase(this, model);
                        }
                        uploadBmp.addAll(bmp);
                    }
                } else {
                    ToastTool.show("上传失败");
                }


            } catch (Exception e) {

            }
        } else {
            // Any non-upload reply is taken as a created case. The dialog closes, listeners of
            // CaseRefreshEvent are notified and the registered case screens are cleared.
            dialog.dismiss();
            saveBtn.setEnabled(true);
            //创建成功
            EventManager.getInstance().post(new CaseRefreshEvent());
            YiApplication.getInstance().clearCaseAc();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The picker's list replaces the whole selection rather than adding to it. For example,
        // picking [a,b] after [c] leaves bmp as [a,b], and the queue is reset to match.
        if ((resultCode == RESULT_OK) && (requestCode == 902)) {

            ArrayList<String> selected = data.getStringArrayListExtra("select_result");
            bmp.clear();
            bmp.addAll(selected);
            uploadBmp.clear();
            uploadBmp.addAll(bmp);
            gridAdapter.setBitmaps(bmp, false);

        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.updateCaseInfor);
    }

    /**
     * Callback for a single upload. index is the image's position in bmp when the request was
     * sent, and it is the key used to restore order.
     */
    public class UploadCallBck implements ViewNetCallBack {
        int index = 0;

        public UploadCallBck(int i) {
            index = i;
        }

        @Override
        public void onConnectStart(Object o) {
            dialog.show();


        }

        @Override
        public void onConnectEnd() {
        }

        @Override
        public void onFail(Exception e, Object o, String s) {
            ToastTool.show("上传失败");
            dialog.dismiss();
            // A transport failure ends this attempt. The user can submit again, which restarts
            // every upload.
            saveBtn.setEnabled(true);
        }

        @Override
        public void onData(Serializable serializable, int i, boolean b, Object o) {

            try {

                JSONObject j = new JSONObject(o.toString());

                if (j.getInt("code") == 0) {
                    // Only the first entry of files is read, since each request sends a single
                    // path.
                    JSONArray files = j.getJSONArray("files");
                    resultPaths.add(files.get(0).toString());
                    hashMap.put(index, files.get(0).toString());

                    try {
                        dialog.setMessage("进度" + hashMap.size() + "/" + bmp.size());
                    } catch (Exception e) {

                    }
                    // Completion is judged by the count of results, not by which indexes arrived.
                    // The map keys are then sorted to put paths back in selection order. For
                    // example, replies for 2, 0, 1 give resultPaths [p2,p0,p1], the keys sort to
                    // [0,1,2] and the list becomes [p0,p1,p2].
                    if (resultPaths.size() == bmp.size()) {
                        resultPaths.clear();
                        //开始排序
                        //For Sorting and comparing we need List
                        List key = new ArrayList();

                        Iterator iterator = hashMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            key.add(iterator.next());
                        }

                        //List -> Sort
                        Collections.sort(key);

                        for (Integer s : (List<Integer>) key) {
                            resultPaths.add(hashMap.get(s));
                        }
                        hashMap.clear();
                        model.setMdtNeedsDesc(diagnosisEt.getText().toString());
                        model.setCaseImages(resultPaths);
                        model.setNeedDicomDiagnosis(priceCheckbox.isChecked() ? 1 : 0);

                        if (hasDicomCheckbox.isChecked()) {
                            CaseController.getInstance().saveCase(CreateCaseStep3Activity.this, model);
                        } else {
                            CaseController.getInstance().savePostCase(CreateCaseStep3Activity.this, model);
                        }
                        // The loop in onClick emptied the queue, so it is refilled from the
                        // selection here.
                        uploadBmp.addAll(bmp);
                    }
                } else {
                    // On a nonzero code the toast appears once per submit, but every such reply
                    // closes the dialog and re-enables saving.
                    if (showError) {
                        ToastTool.show("上传失败");
                        showError = false;
                    }
                    dialog.dismiss();
                    saveBtn.setEnabled(true);


                }


            } catch (Exception e) {
                // A reply that is not JSON, or that lacks code or files, ends up here.
                ToastTool.show("上传失败");
                dialog.dismiss();
                saveBtn.setEnabled(true);
            }
        }
    }

}
