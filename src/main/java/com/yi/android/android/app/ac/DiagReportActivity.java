/*
 * Screen for writing a diagnosis report: two text fields, each limited to 500 characters, plus a
 * grid of attached images. Picked images are compressed by TinyPicController and added to the
 * grid's path lists. On submit the text is validated, and any pending images are uploaded first
 * through CommonController; UploadCallBck then passes the returned URLs on to
 * DiagController.finish, while a report with no images goes to finish with text only. The activity
 * passes itself to finish and implements the network callback, whose onData clears the draft and
 * closes on success. Unsent text is kept as a JSON draft under the preference key "diagReport"
 * together with the report id, and it is restored only for the same id.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.GridAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.DiagController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 诊断报告
 */

public class DiagReportActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    /**
     * Local paths of compressed images picked on this screen, in the order they were added; also
     * handed to the image chooser as its current selection.
     */
    public ArrayList<String> bmp = new ArrayList<String>();
    GridAdapter gridAdapter;
    /**
     * What the grid shows: serverList followed by bmp, rebuilt after each successful compression
     * so grid positions line up with these indexes.
     */
    public ArrayList<String> allPath = new ArrayList<String>();
    /**
     * Compressed paths that still have to be uploaded; when it is non-empty, submit uploads these
     * files before sending the report.
     */
    public ArrayList<String> uploadBmp = new ArrayList<String>();
    public ArrayList<String> serverList = new ArrayList<String>();
    RunProgressDialog copressdialog;
    RunProgressDialog dialog;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    /**
     * Character limit applied separately to each of the two text fields, both by the live counters
     * and by the checks on submit.
     */
    private static final int maxLengh = 500;
    @Bind(R.id.sumaryTv)
    EditText sumaryTv;
    @Bind(R.id.value1Tv)
    EditText value1Tv;
    @Bind(R.id.countTv)
    TextView countTv;
    @Bind(R.id.count1Tv)
    TextView count1Tv;

    @Bind(R.id.gridView)
    NoScrollGridView gridView;

    /**
     * Puts the current text of both fields into outState under the same keys the preference draft
     * uses.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("sumary", sumaryTv.getText().toString());
        outState.putString("value1Tv", value1Tv.getText().toString());
    }

    /**
     * Saves both fields and the intent's "id" as a JSON draft before leaving, so reopening the
     * same report restores the text. Any exception while building or storing the draft is ignored,
     * so back navigation never fails on it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /**保存录入的数据**/
        try {
            JSONObject js = new JSONObject();
            js.put("sumary", sumaryTv.getText().toString());
            js.put("value1Tv", value1Tv.getText().toString());
            js.put("id", this.getIntent().getStringExtra("id"));
            PreferceManager.getInsance().saveValueBYkey("diagReport", js.toString());
        } catch (Exception s) {
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.diagReport);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diag_report;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        sumbBtn.setOnClickListener(this);
        // The adapter shares the bmp list at construction; later updates go through setBitmaps
        // with allPath.
        gridAdapter = new GridAdapter(this, bmp, 100);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to allPath.size() is one past the last image, so it opens the
                // image chooser with bmp and request code 1000; any other position opens the image
                // viewer on allPath at that index.
                if (position == allPath.size()) {
                    IntentTool.openImageChooseActivity(DiagReportActivity.this, bmp, 1000);
                } else {
                    IntentTool.imageScan(DiagReportActivity.this, allPath, position, false);
                }
            }
        });


        copressdialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片处理中,请耐心等候.");
        dialog = DialogFacory.getInstance().createProgressRunDialog(this, "正在上传");


        // The title's left button goes through onBackPressed so it saves the draft just like the
        // hardware back key.
        commonTitle.setOnLeftClickListener(new CommonTitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        // The draft is restored only when its stored id equals this intent's "id". A draft for a
        // different id is cleared, so text written for one report never shows up in another.
        String diagReport = PreferceManager.getInsance().getValueBYkey("diagReport");
        if (!StringTools.isNullOrEmpty(diagReport)) {
            String old_id = JsonTool.getString(diagReport, "id");
            String new_id = getIntent().getStringExtra("id");
            if (new_id.equals(old_id)) {
                String sumary = JsonTool.getString(diagReport, "sumary");
                String value1Tv = JsonTool.getString(diagReport, "value1Tv");
                this.sumaryTv.setText(sumary);
                try {
                    this.value1Tv.setText(value1Tv);
                    // Moves the cursor to the end of the restored summary; errors while setting
                    // the second field or the cursor are swallowed.
                    this.sumaryTv.setSelection(sumary.length());
                } catch (Exception e) {
                }
            } else {
                PreferceManager.getInsance().saveValueBYkey("diagReport", "");
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {


        // Live counter for the summary: after each edit it shows "(length/500)". For example, 501
        // characters gives "(501/500)" in red with an error on the field, while 500 or fewer stays
        // gray with no error.
        sumaryTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                countTv.setText("(" + s.length() + "/" + maxLengh + ")");
                countTv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh)
                    sumaryTv.setError("输入内容不能大于" + maxLengh, null);
            }
        });
        // Same counter logic for the diagnosis-advice field, written into count1Tv.
        value1Tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                count1Tv.setText("(" + s.length() + "/" + maxLengh + ")");
                count1Tv.setTextColor(s.length() > maxLengh ? Color.RED : Color.parseColor("#d4d4d4"));
                if (s.length() > maxLengh)
                    value1Tv.setError("输入内容不能大于" + maxLengh, null);
            }
        });
    }

    /**
     * Checks run in order: summary empty, summary over 500, advice empty, advice over 500. The
     * first failure shows a toast (and, for length, a field error) and stops submission.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sumbBtn) {

            String sumary = sumaryTv.getText().toString();
            if (StringTools.isNullOrEmpty(sumary)) {
                Toast.makeText(this, "病情分析不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (sumary.length() > maxLengh) {
                Toast.makeText(this, "输入病情分析不能大于" + maxLengh, Toast.LENGTH_LONG).show();
                sumaryTv.setError("输入内容不能大于" + maxLengh, null);
                return;
            }

            String value1 = value1Tv.getText().toString();
            if (StringTools.isNullOrEmpty(value1)) {
                Toast.makeText(this, "诊断建议不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (value1.length() > maxLengh) {
                Toast.makeText(this, "输入诊断建议不能大于" + maxLengh, Toast.LENGTH_LONG).show();
                value1Tv.setError("输入内容不能大于" + maxLengh, null);
                return;
            }

            // With pending images, the report is sent later from UploadCallBck once the URLs come
            // back; with none, it goes straight to DiagController.finish without an image list.
            if (uploadBmp.size() != 0) {
                File[] files = new File[uploadBmp.size()];
                for (int i = 0; i < uploadBmp.size(); i++) {
                    files[i] = new File(uploadBmp.get(i));
                }
                CommonController.getInstance().imageUpload(new UploadCallBck(), files);
            } else {
                DiagController.getInstance().finish(this, getIntent().getStringExtra("id"), sumary, value1);
            }
        }
    }

    @Override
    public void onConnectStart(Object field) {

    }

    @Override
    public void onFail(Exception e, Object field, String other) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable object, int statuCode, boolean success, Object otherData) {
        // A code of 0 clears the draft, refreshes the diagnosis list and closes the screen; any
        // other code shows the server's message and keeps the report open.
        if (JsonTool.getInt(otherData.toString(), "code") != 0) {
            Toast.makeText(this, JsonTool.getString(otherData.toString(), "message"), Toast.LENGTH_LONG).show();
            return;
        }
        PreferceManager.getInsance().saveValueBYkey("diagReport", "");
        EventManager.getInstance().post(new DiagListEvent());
        finish();
    }

    /**
     * Handles only results with request code 902 and RESULT_OK. The paths in "select_result" are
     * compressed in one batch while the "processing images" dialog is shown, and a null or empty
     * selection does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 902) {
            ArrayList<String> imgSelect = data.getStringArrayListExtra("select_result");
            if (!ListUtil.isNullOrEmpty(imgSelect)) {
                copressdialog.show();
                String[] paths = new String[imgSelect.size()];
                imgSelect.toArray(paths);
                TinyPicController.getInstance().pressMore(paths, new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile, Throwable t) {
                        // The dialog is dismissed before either branch, so it closes whether
                        // compression succeeded or failed.
                        copressdialog.dismiss();
                        if (isSuccess) {
                            // Each output path is added both to bmp (for display) and to uploadBmp
                            // (for the next submit).
                            for (String p : outfile) {
                                bmp.add(p);
                                uploadBmp.add(p);
                            }
                            // allPath is rebuilt from scratch as serverList then bmp, so repeated
                            // selections never duplicate entries already shown.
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

    /**
     * Callback for the image upload: it shows the "uploading" dialog while the request runs and,
     * on success, submits the report with the returned URLs.
     */
    public class UploadCallBck implements ViewNetCallBack {
        @Override
        public void onConnectStart(Object field) {
            dialog.show();
        }

        @Override
        public void onFail(Exception e, Object field, String other) {
            ToastTool.show("上传失败");
            dialog.dismiss();
        }

        @Override
        public void onConnectEnd() {

        }

        @Override
        public void onData(Serializable object, int statuCode, boolean success, Object otherData) {
            dialog.dismiss();
            // A response without a "urls" array counts as a failed upload and the report is not
            // submitted.
            JSONArray json = JsonTool.getJsonArray(otherData.toString(), "urls");
            if (json == null) {
                ToastTool.show("上传失败");
                return;
            }
            // Joins the URLs with commas and then drops the trailing comma: ["a", "b"] builds
            // "a,b," and is trimmed to "a,b". An empty array leaves an empty string, and entries
            // that cannot be read as strings are skipped.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < json.length(); i++) {
                try {
                    sb.append(json.getString(i));
                    sb.append(",");
                } catch (Exception e) {
                }
            }
            if (sb.toString().contains(",")) {
                sb.setLength(sb.length() - 1);
            }

            // The text is read again from the fields at this point rather than taken from the
            // values validated in onClick.
            String sumary = sumaryTv.getText().toString();
            String value1 = value1Tv.getText().toString();
            DiagController.getInstance().finish(DiagReportActivity.this, DiagReportActivity.this.getIntent().getStringExtra("id")
                    , sumary, value1, sb.toString());
        }
    }
}
