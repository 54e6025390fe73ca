/*
 * Collects feedback text with optional images and shows the user's past feedback. The activity is
 * itself the network callback for all three requests, and onData branches on the request type. If
 * images were picked, submit first uploads them, and the upload reply sends the feedback with the
 * returned URLs; with no images, the feedback is sent directly. A successful feedback reply clears
 * the form and reloads the history, which is also reloaded on every onResume. Picked images arrive
 * through onActivityResult and are added to the grid adapter.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.FeedbackHistoryAdapter;
import com.yi.android.android.app.adapter.ProAddImageGridAdapter;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoScrollGridView;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.FeedBackModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.editText)
    EditTextMultiLine editText;

    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    ProAddImageGridAdapter gridAdapter;

    @Bind(R.id.submitBtn)
    TextView submitBtn;
    @Bind(R.id.historyLayout)
    View historyLayout;
    @Bind(R.id.lv)
    ListView lv;

    FeedbackHistoryAdapter historyAdapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        submitBtn.setOnClickListener(this);
    }

    /**
     * Shown only before an image upload. onConnectEnd dismisses it, and that runs after every
     * request, history queries included.
     */
    RunProgressDialog uploadImagDialog;

    /**
     * Creates the adapters and the dialog that onClick and onData use, so it must run before any
     * click or reply.
     */
    @Override
    protected void initData() {
        gridAdapter = new ProAddImageGridAdapter(FeedBackActivity.this, 10);
        gridView.setAdapter(gridAdapter);
        uploadImagDialog = DialogFacory.getInstance().createProgressRunDialog(FeedBackActivity.this, "正在上传");
        historyAdapter = new FeedbackHistoryAdapter(FeedBackActivity.this);
        lv.setAdapter(historyAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped history item. Coming back from it calls
                // onResume, which queries the history again.
                IntentTool.feedBackDetail(FeedBackActivity.this, historyAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        quaryFeedBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitBtn) {
            writeChildTextViewCach(submitBtn);
            String content = editText.getText().toString();
            if (StringTools.isNullOrEmpty(content)) {
                Toast.makeText(YiApplication.getInstance().getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The grid adapter supplies local file paths. Each path is wrapped in a File for the
            // upload.
            List<String> tempFiles = gridAdapter.getLoalBitmaps();
            if (ListUtil.isNullOrEmpty(tempFiles)) {
                UserController.getInstance().feedback(this, editText.getText().toString());
            } else {
                File[] files = new File[tempFiles.size()];
                for (int i = 0; i < tempFiles.size(); i++) {
                    files[i] = new File(tempFiles.get(i));
                }
                uploadImagDialog.show();
                // The upload reply arrives in onData under the image-upload type. That branch then
                // sends the feedback.
                CommonController.getInstance().imageUpload(this, files);
            }
        }
    }

    @Override
    public void onFail(Exception e, Object param, String url) {
        ToastTool.show("网络错误");

    }

    @Override
    public void onConnectStart(Object param) {

    }

    @Override
    public void onConnectEnd() {
        uploadImagDialog.dismiss();
    }

    @Override
    public void onData(Serializable model, int type, boolean useCach, Object json) {
        if (type == HttpConfig.commonImageUpload.getType()) {
            // Joins the returned "urls" with commas and no trailing comma. For example, ["a","b"]
            // becomes "a,b". An entry that fails to read is skipped.
            JSONArray jsonArray = JsonTool.getJsonArray(json.toString(), "urls");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    stringBuilder.append(jsonArray.getString(i));
                    if (i != jsonArray.length() - 1) {
                        stringBuilder.append(",");
                    }
                } catch (Exception e) {
                }
            }
            // The text is read from the field again at reply time, not at click time.
            UserController.getInstance().feedback(this, editText.getText().toString(), stringBuilder.toString());
        } else if (type == HttpConfig.feedback.getType()) {
            BaseModel baseModel = (BaseModel) model;
            // Code 0 clears the text and the picked images, then reloads the history so the new
            // entry appears.
            if (baseModel.getCode() == 0) {
                ToastTool.show("反馈成功");
                editText.setText("");
                gridAdapter.setBitmaps(new ArrayList<String>());
                quaryFeedBack();
            } else {
                ToastTool.show(baseModel.getMessage());
            }
        } else if (type == HttpConfig.getFeedback.getType()) {
            // An empty history hides the container with INVISIBLE, so it keeps its space. A reply
            // that fails to parse leaves the list as it was.
            try {
                JSONArray jsonArray = JsonTool.getJsonArray(json.toString(), "rows");
                List<FeedBackModel> resources = GsonTool.jsonToArrayEntity(jsonArray.toString(), FeedBackModel.class);
                if (ListUtil.isNullOrEmpty(resources)) {
                    historyLayout.setVisibility(View.INVISIBLE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyAdapter.setRes(resources);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查询反馈
     */
    private void quaryFeedBack() {
        // The reply arrives in onData under the getFeedback type.
        UserController.getInstance().feedbackGet(this);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.feedback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 902 are read. The picked paths come in the "select_result"
        // extra and are appended to those already in the grid.
        if (resultCode == RESULT_OK && requestCode == 902) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (!ListUtil.isNullOrEmpty(images)) {
                gridAdapter.addBitmaps(images);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a RefreshMainCountEvent on the default EventBus as the screen is destroyed, so its
        // subscribers can refresh their counts.
        EventBus.getDefault().post(new RefreshMainCountEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
