/*
 * Form for adding an operation summary to a case or, when "isTrace" is set, a tracking record with
 * a type and time from CaseTrackView. A submission holds text, a date and grid images. On commit,
 * locally picked images are uploaded first through CommonController with an UploadCallBck. Its
 * onData joins the existing server URLs and the new URLs into one comma list, then calls
 * CaseController.summaryAdd or logAdd. With no local images, the request goes out directly. This
 * activity's own onData handles only those two request types and finishes on code 0. commitBtn is
 * disabled for the whole submission and re-enabled on failure or on the final reply.
 */
package com.yi.android.android.app.ac;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CommonAddImageGridAdapter;
import com.yi.android.android.app.view.CaseTrackView;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoDoubleClickListener;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.TinyPicController;
import com.yi.android.model.TraceRecordModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOperationRecordActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.operationSummary)
    EditTextMultiLine operationSummary;

    @Bind(R.id.gridView)
    NoScrollGridView gridView;

    @Bind(R.id.commitBtn)
    TextView commitBtn;

    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    @Bind(R.id.caseTrackView)
    CaseTrackView caseTrackView;

    /**
     * Holds two kinds of images: URLs already on the server (getSeverBitmaps) and local file paths
     * (getLoalBitmaps) that still need uploading.
     */
    private CommonAddImageGridAdapter gridAdapter;
    /**
     * Shown when either request starts; dismissed on failure or on the final summary/log reply.
     */
    RunProgressDialog dialog;
    boolean isTrace = false;
    /**
     * Replaced by the "caseId" extra in initData, which is null if that extra is absent.
     */
    String caseId = "";
    /**
     * When present, logAdd gets its id as an extra argument and the form is prefilled from it.
     */
    TraceRecordModel trackModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_record;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The adapter needs the bound gridView, so it is created after ButterKnife.bind.
        gridAdapter = new CommonAddImageGridAdapter(this, 9);
        gridView.setAdapter(gridAdapter);

    }

    @Override
    protected void initEvent() {
        commitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Logger.e("---dianji dianji dianji---" + isTrace);
                if (isTrace) {
                    // In both modes a date (the right menu text) is required, and at least one of
                    // text or images must be present.
                    if (StringTools.isNullOrEmpty(caseTrackView.getRightMenuText())) {
                        ToastTool.show("请选择跟踪时间");
                        return;
                    }
                    if (StringTools.isNullOrEmpty(operationSummary.getText().toString()) && ListUtil.isNullOrEmpty(gridAdapter.getBitmaps())) {
                        ToastTool.show("请输入跟踪记录或添加图片");
                        return;
                    }

                    // Disabled before any network call so a second submit cannot start. onFail,
                    // UploadCallBck's failure paths or the summary/log reply re-enable it.
                    commitBtn.setEnabled(false);
                    // Local images must be uploaded first; the summary or log request is then sent
                    // from UploadCallBck.onData.
                    if (gridAdapter.getLoalBitmaps().size() != 0) {
                        File[] files = new File[gridAdapter.getLoalBitmaps().size()];
                        for (int i = 0; i < gridAdapter.getLoalBitmaps().size(); i++) {
                            // Each local path is wrapped as a File; whether it exists is only
                            // logged.
                            files[i] = new File(gridAdapter.getLoalBitmaps().get(i));
                            Logger.e("存在=" + files[i].exists());
                        }
                        CommonController.getInstance().imageUploadNoDialog(new UploadCallBck(), files);
                    } else {
                        List<String> ims = gridAdapter.getSeverBitmaps();
                        // For example, ["a","b"] builds "a,b," and the trailing comma is cut to
                        // give "a,b". An empty list leaves "" untouched.
                        StringBuilder buffer = new StringBuilder();
                        for (String s : ims) {
                            buffer.append(s).append(",");
                        }
                        if (buffer.toString().contains(",")) {
                            buffer.setLength(buffer.length() - 1);
                        }
                        if (trackModel != null) {
                            // The left menu text is sent as the record's type. The trackModel id
                            // is added only when a record was passed in.
                            CaseController.getInstance().logAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), buffer.toString(), caseTrackView.getLeftMenuText(),trackModel.getId());
                        } else {
                            CaseController.getInstance().logAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), buffer.toString(), caseTrackView.getLeftMenuText());
                        }
                    }
                } else {
                    if (StringTools.isNullOrEmpty(caseTrackView.getRightMenuText())) {
                        ToastTool.show("请选择手术时间");
                        return;
                    }
                    if (StringTools.isNullOrEmpty(operationSummary.getText().toString()) && ListUtil.isNullOrEmpty(gridAdapter.getBitmaps())) {
                        ToastTool.show("请输入手术小结或添加图片");
                        return;
                    }

                    commitBtn.setEnabled(false);
                    if (gridAdapter.getLoalBitmaps().size() != 0) {
                        File[] files = new File[gridAdapter.getLoalBitmaps().size()];
                        for (int i = 0; i < gridAdapter.getLoalBitmaps().size(); i++) {
                            files[i] = new File(gridAdapter.getLoalBitmaps().get(i));
                            Logger.e("存在=" + files[i].exists());
                        }
                        CommonController.getInstance().imageUploadNoDialog(new UploadCallBck(), files);
                    } else {
                        // Without local images, this path sends an empty image string.
                        CaseController.getInstance().summaryAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), "");
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        dialog = DialogFacory.getInstance().createProgressRunDialog(AddOperationRecordActivity.this, "正在上传");
        // isTrace defaults to false, so without the extra the activity works in summary mode.
        isTrace = getIntent().getBooleanExtra("isTrace", false);
        caseId = getIntent().getStringExtra("caseId");
        trackModel =(TraceRecordModel) getIntent().getSerializableExtra("model");
        if (isTrace) {
            commonTitle.setTitleText("添加跟踪记录");
            // Prefills the track view with the record's type and creation time, plus its text and
            // images.
            if (trackModel!=null){
                caseTrackView.initDate(trackModel.getType(),trackModel.getCreateTime());
                operationSummary.setText(trackModel.getContent());
                gridAdapter.setBitmaps(trackModel.getImages());
            }
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.caseOprLog);
    }

    private void showDateDialog() {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog dlg = new DatePickerDialog(this, R.style.appMao,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        boolean isAfterNow = true;
                        if (year <= calendar.get(Calendar.YEAR)) {
                            if (!(monthOfYear > calendar.get(Calendar.MONTH) && year == calendar.get(Calendar.YEAR))) {
                                if (dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH) && year == calendar.get(Calendar.YEAR) && monthOfYear == calendar.get(Calendar.MONTH)) {
                                    isAfterNow = false;
                                }
                            } else {
                                isAfterNow = false;
                            }
                        } else {
                            isAfterNow = false;
                        }
                        if (!isAfterNow) {
                            Toast.makeText(AddOperationRecordActivity.this,
                                    "计划时间不能在当天之后!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }

                },

                // 设置初始日期
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dlg.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onConnectStart(Object time) {
        // Also called for the summary/log request. During an upload the dialog is already showing
        // from UploadCallBck.
        dialog.show();
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object time, String methond) {
        // A failed summary/log request restores the button and hides the dialog so the user can
        // retry.
        commitBtn.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    public void onData(Serializable result, int type, boolean fromCache, Object response) {
        // Other request types are ignored. The button and dialog are reset before parsing, so a
        // parse exception leaves the form usable but gives no message.
        if (type == HttpConfig.summaryAdd.getType() || type == HttpConfig.logAdd.getType()) {
            commitBtn.setEnabled(true);
            dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                // The raw response is parsed again here; code 0 shows a toast and closes the form,
                // and any other code shows the server's message.
                if (jsonObject.getInt("code") == 0) {
                    ToastTool.show("添加成功");
                    finish();
                } else {
                    ToastTool.show(jsonObject.getString("message"));
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * A separate callback for the upload, so the activity's own onData only ever sees summary and
     * log replies.
     */
    public class UploadCallBck implements ViewNetCallBack {

        @Override
        public void onConnectStart(Object time) {
            // The dialog is not dismissed on upload success; it stays up through the follow-up
            // summary/log request.
            dialog.show();
        }

        @Override
        public void onConnectEnd() {

        }

        @Override
        public void onFail(Exception e, Object time, String methond) {
            commitBtn.setEnabled(true);
            dialog.dismiss();
            ToastTool.show("上传失败");
        }

        @Override
        public void onData(Serializable result, int type, boolean fromCach, Object response) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.getInt("code") == 0) {
                    // New URLs are appended after the existing server URLs. For example, server
                    // ["s1"] and uploaded ["u1","u2"] give "s1,u1,u2".
                    JSONArray images = jsonObject.getJSONArray("urls");
                    List<String> ims = gridAdapter.getSeverBitmaps();
                    StringBuilder buffer = new StringBuilder();
                    for (String s : ims) {
                        buffer.append(s).append(",");
                    }
                    for (int i = 0; i < images.length(); i++) {
                        buffer.append(images.get(i)).append(",");
                    }
                    if (buffer.toString().contains(",")) {
                        buffer.setLength(buffer.length() - 1);
                    }
                    // Chooses the same request the direct path would have sent, now with the
                    // merged image list.
                    if (isTrace) {
                        if (trackModel !=null){
                            CaseController.getInstance().logAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), buffer.toString(), caseTrackView.getLeftMenuText(),trackModel.getId());
                        }else{
                            CaseController.getInstance().logAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), buffer.toString(), caseTrackView.getLeftMenuText());
                        }
                    } else {
                        CaseController.getInstance().summaryAdd(AddOperationRecordActivity.this, caseId, caseTrackView.getRightMenuText(), operationSummary.getText().toString(), buffer.toString());
                    }
                } else {
                    // A non-zero upload code ends the submission here, with the same reset as a
                    // network failure.
                    commitBtn.setEnabled(true);
                    dialog.dismiss();
                    ToastTool.show("上传失败");
                }
            } catch (Exception e) {
                // Covers a bad JSON response and a missing "urls" array alike.
                commitBtn.setEnabled(true);
                dialog.dismiss();
                ToastTool.show("上传失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 902:
                    // The selected image paths come back under "select_result" and are copied into
                    // an array for pressMore.
                    List<String> strings = data.getStringArrayListExtra("select_result");
                    String[] str = new String[strings.size()];
                    strings.toArray(str);
                    TinyPicController.getInstance().pressMore(str, new FileBatchCallback() {
                        @Override
                        public void callback(boolean b, String[] strings, Throwable throwable) {
                            // Only when compression succeeds are the resulting paths added to the
                            // grid as local images, ready to upload on commit. A failure adds
                            // nothing and shows a toast.
                            if (b) {
                                List<String> paths = new ArrayList<String>();
                                for (String st : strings) {
                                    paths.add(st);
                                }
                                gridAdapter.addBitmaps(paths);
                            } else {
                                Toast.makeText(AddOperationRecordActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    break;

            }
        }
    }
}
