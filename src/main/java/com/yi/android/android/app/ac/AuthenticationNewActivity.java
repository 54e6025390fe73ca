/*
 * Shows the user's certification images with their review status, and lets the user edit and
 * resubmit them. initData asks CerController for the current record, and the answer comes back
 * through onData. onData parses a CerModel, sets the status banner, button label and editability,
 * and fills the grid adapter. On submit, newly picked local images are uploaded first; onData then
 * joins the returned URLs with those already on the server and sends them through
 * CerController.updateUrls. If there are no local images, the server URLs are sent straight away.
 * A successful update starts a fresh query, so the screen always redraws from the server's record.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.AuthAddImageGridAdapter;
import com.yi.android.android.app.view.NoDoubleClickListener;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.android.app.view.dialog.Select1Dialog;
import com.yi.android.configer.enums.CerStatus;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.MeUnReadEvent;
import com.yi.android.logic.CerController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UiGuideController;
import com.yi.android.model.CerModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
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
 * The activity passes itself as the callback to CerController and CommonController, so every
 * response arrives here through onData, onConnectEnd and onFail.
 */
public class AuthenticationNewActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.checkStates)
    ImageView checkStates;

    @Bind(R.id.styleNoneCheckView)
    View styleNoneCheckView;

    @Bind(R.id.styleCheckView)
    View styleCheckView;

    @Bind(R.id.checkText)
    TextView checkText;

    @Bind(R.id.sumbBtn)
    TextView sumbBtn;

    @Bind(R.id.tv2)
    TextView tv2;

    @Bind(R.id.linkTv)
    TextView linkTv;

    @Bind(R.id.contentLayout)
    View contentLayout;

    @Bind(R.id.rootView)
    LinearLayout containerLayout;

    @Bind(R.id.gridView)
    GridView gridView;

    /**
     * Certification record parsed in onData. It stays null until the first query answers, and
     * onClick ignores clicks while it is null.
     */
    CerModel model;

    /**
     * Grid adapter holding both images already on the server and local paths picked on this
     * screen. It is created in initView and feeds every submit.
     */
    AuthAddImageGridAdapter adapter;

    /**
     * Tag value that onClick handles like an empty tag, opening the picker instead of the image
     * viewer.
     */
    String delteTag = "deleteTag";

    @Override
    protected void initView() {
        // Fills the @Bind fields through the generated ViewBinder. Every line below uses those
        // fields, so this call must come first.
        ButterKnife.bind(this);
        // sumbBtn uses this listener, not the activity's onClick. Its label picks the action: a
        // label containing 编辑 switches to edit mode, any other label submits.
        sumbBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Logger.e("点击了===============================================");
                if (sumbBtn.getText().toString().contains("编辑")) {
                    // A record that already passed review asks for confirmation first, because
                    // editing sends it back to review. Every other state switches to edit mode at
                    // once.
                    if (CerStatus.getCer(model.getPplState()) == CerStatus.CHECKPASS) {
                        final Select1Dialog selectD = new Select1Dialog(AuthenticationNewActivity.this);
                        selectD.setMessage("确定重新编辑？", "编辑后，需要新的提交审核，状态为待审核状态。", "取消", "确定");
                        selectD.setLeftClickLisener(new Select1Dialog.OnLeftClickLisener() {
                            @Override
                            public void leftClick() {
                                selectD.dismiss();
                            }
                        });
                        selectD.onSureClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectD.dismiss();
                                adapter.setEditAble(true);
                                sumbBtn.setText("提交认证资料");
                            }
                        });
                        selectD.show();
                    } else {
                        adapter.setEditAble(true);
                        sumbBtn.setText("提交认证资料");
                    }
                } else {
                    // Submitting needs at least one image in the adapter. The local list holds
                    // paths not yet uploaded.
                    List<String> loalBitmaps = adapter.getLoalBitmaps();
                    if (ListUtil.isNullOrEmpty(adapter.getBitmaps())) {
                        Toast.makeText(YiApplication.getInstance().getApplicationContext(), "您还没选择认证的图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Local images go up first. The response reaches onData under the image-upload
                    // code, which merges the URLs and calls updateUrls, so this branch returns
                    // without saving. onConnectEnd closes the dialog.
                    if (!ListUtil.isNullOrEmpty(loalBitmaps)) {
                        uploaddialog.show();
                        File[] files = new File[loalBitmaps.size()];
                        for (int i = 0; i < loalBitmaps.size(); i++) {
                            files[i] = new File(loalBitmaps.get(i));
                        }
                        CommonController.getInstance().imageUploadNoDialog(AuthenticationNewActivity.this, files);
                        return;
                    } else {
                        // Every image is already on the server, so its URLs are joined with commas
                        // and saved directly. For example, [a, b, c] gives "a,b,c" with no
                        // trailing comma.
                        List<String> severBitmaps = adapter.getSeverBitmaps();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < severBitmaps.size(); i++) {
                            try {
                                builder.append(severBitmaps.get(i));
                            } catch (Exception e) {
                            }
                            if (i < severBitmaps.size() - 1) {
                                builder.append(",");
                            }
                        }
                        CerController.getInstance().updateUrls(AuthenticationNewActivity.this, builder.toString());
                    }
                }
            }
        });
        contentLayout.setOnClickListener(this);
        linkTv.setOnClickListener(this);
        // The dialog must exist before any submit click can show it and before onConnectEnd
        // dismisses it.
        uploaddialog = DialogFacory.getInstance().createProgressRunDialog(this, "图片上传中");

        // Animates size changes of the container's children when the status views below are shown
        // or hidden.
        LayoutTransition transition = new LayoutTransition();
        containerLayout.setLayoutTransition(transition);
        transition.enableTransitionType(LayoutTransition.CHANGING);
        adapter = new AuthAddImageGridAdapter(AuthenticationNewActivity.this);
        gridView.setAdapter(adapter);
        // The status banner stays hidden until onData knows the review state.
        styleCheckView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether or not anything was saved.
        EventBus.getDefault().post(new MeUnReadEvent(5));
        getIntent().getBooleanExtra("guide", false);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. The rationale check is an API 23 (M) call, hence
        // the version guard.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The rationale flag is false once the user has chosen not to be asked again. If a
                // permission was denied in that case, the only route left is the system settings
                // screen.
                if (!allGranted(grantResults) && (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    askForPermission("您需要在系统设置界面，开启相机权限 ，读取内存卡权限！");
                }
            }
        }
    }

    /**
     * Returns false at the first result that is not PERMISSION_GRANTED. An empty array gives true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only when resultCode is
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The picked paths come in the select_result extra and go to the adapter. A missing or
            // empty list changes nothing.
            case 902:
                ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                if (!ListUtil.isNullOrEmpty(select_result)) {
                    adapter.addBitmaps(select_result);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actiity_authen_new;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Starts the status query. Its answer arrives in onData's last branch, which fills model
        // and the grid.
        CerController.getInstance().quary(AuthenticationNewActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Nothing reacts to a click until the first query result has set model.
        if (model == null) return;
        switch (v.getId()) {
            case R.id.yszgzLayout:
                String string = "";
                // The view's tag holds an image URL. With no tag, an empty tag or delteTag, the
                // picker opens for result PPL_REQUEST. Otherwise that single URL opens in the
                // image viewer at index 0.
                if (v.getTag() == null) {
                    string = "";
                } else {
                    string = v.getTag().toString();
                }
                if (StringTools.isNullOrEmpty(string) || string.equals(delteTag)) {
                    IntentTool.authenImagActivityFroReslut(this, model.getPplUrl(), PPL_REQUEST);
                } else {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(string);
                    IntentTool.imageScan(this, arrayList, 0, true);
                }
                break;
            // Only hides the clicked view. The adapter's images are left as they are.
            case R.id.pplDelteIv:
                v.setVisibility(View.GONE);
                break;
            case R.id.sumbBtn:
                if (sumbBtn.getText().toString().contains("编辑")) {
                    if (CerStatus.getCer(model.getPplState()) == CerStatus.CHECKPASS) {
                        final Select1Dialog selectD = new Select1Dialog(AuthenticationNewActivity.this);
                        selectD.setMessage("确定重新编辑？", "编辑后，需要新的提交审核，状态为待审核状态。", "取消", "确定");
                        selectD.setLeftClickLisener(new Select1Dialog.OnLeftClickLisener() {
                            @Override
                            public void leftClick() {
                                selectD.dismiss();
                            }
                        });
                        selectD.onSureClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectD.dismiss();
                                adapter.setEditAble(true);
                                sumbBtn.setText("提交认证资料");
                            }
                        });
                        selectD.show();
                    } else {
                        adapter.setEditAble(true);
                        sumbBtn.setText("提交认证资料");
                    }
                } else {
                    List<String> loalBitmaps = adapter.getLoalBitmaps();
                    if (ListUtil.isNullOrEmpty(adapter.getBitmaps())) {
                        Toast.makeText(YiApplication.getInstance().getApplicationContext(), "您还没选择认证的图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!ListUtil.isNullOrEmpty(loalBitmaps)) {
                        uploaddialog.show();
                        File[] files = new File[loalBitmaps.size()];
                        for (int i = 0; i < loalBitmaps.size(); i++) {
                            files[i] = new File(loalBitmaps.get(i));
                        }
                        CommonController.getInstance().imageUploadNoDialog(AuthenticationNewActivity.this, files);
                        return;
                    } else {
                        List<String> severBitmaps = adapter.getSeverBitmaps();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < severBitmaps.size(); i++) {
                            try {
                                builder.append(severBitmaps.get(i));
                            } catch (Exception e) {
                            }
                            if (i < severBitmaps.size() - 1) {
                                builder.append(",");
                            }
                        }
                        CerController.getInstance().updateUrls(AuthenticationNewActivity.this, builder.toString());
                    }
                }
                break;
            // The link text and the content area both open the same agreement screen.
            case R.id.linkTv:
            case R.id.contentLayout:
                IntentTool.agreement(AuthenticationNewActivity.this, 1, "保护隐私协议");
                break;
        }
    }

    RunProgressDialog uploaddialog;

    public static final int NETCode = 0x3ea;

    /**
     * Request code 0x3e9 (1001) passed to the picker that onClick opens.
     */
    public static final int PPL_REQUEST = 0x3e9;

    @Override
    public void onConnectStart(Object mTag) {

    }


    /**
     * Runs after each request, so the upload dialog is dismissed after queries and updates as well
     * as after uploads.
     */
    @Override
    public void onConnectEnd() {
        uploaddialog.dismiss();
    }

    @Override
    public void onData(Serializable object, final int code, boolean isFromCacheData, Object originalData) {
        // The response code tells which request answered: the update, the image upload, or, for
        // any other code, the status query.
        if (code == HttpConfig.CerUpdate.getType()) {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
            // After a save, the record is queried again so the banner, button and grid redraw from
            // the server.
            CerController.getInstance().quary(AuthenticationNewActivity.this);
            // The guide step runs only when the screen was opened from the guide (extra "guide").
            if (getIntent().getBooleanExtra("guide", false)) {
                UiGuideController.getInstance().auth(this);
            }
            return;
        } else if (code == HttpConfig.otherImageUpload.getType()) {
            // The upload response must hold a urls array. Without it the user sees a failure toast
            // and nothing is saved.
            JSONArray jsonArray = JsonTool.getJsonArray(originalData.toString(), "urls");
            if (jsonArray == null) {
                ToastTool.show("上传失败");
                return;
            } else {
                // Each server URL is followed by a comma so the uploaded ones can be appended. For
                // example, server [a] and uploaded [b, c] give "a,b,c". With no server URLs, the
                // string starts with the first uploaded URL.
                List<String> severBitmaps = adapter.getSeverBitmaps();
                StringBuilder builder = new StringBuilder();
                for (String a : severBitmaps) {
                    try {
                        builder.append(a);
                        builder.append(",");
                    } catch (Exception e) {
                    }
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        builder.append(jsonArray.getString(i));
                    } catch (Exception e) {
                    }
                    if (i < jsonArray.length() - 1) {
                        builder.append(",");
                    }
                }
                CerController.getInstance().updateUrls(AuthenticationNewActivity.this, builder.toString());
            }
            return;
        } else {
            // Any other code is taken as the query result. Editing is locked first and unlocked
            // again only in the unreviewed branch below.
            adapter.setEditAble(false);
            try {
                // The record sits under the cer key of the raw response. Any exception while
                // parsing or updating the views stops the remaining updates without a message.
                model = GsonTool.jsonToEntity(JsonTool.getString(originalData.toString(), "cer"), CerModel.class);
                CerStatus cer = CerStatus.getCer(model.getPplState());
                // Both views are shown by default; only the under-review branch hides the button
                // again.
                sumbBtn.setVisibility(View.VISIBLE);
                checkText.setVisibility(View.VISIBLE);
                // Under review: yellow banner, no submit button, agreement link disabled, and the
                // in-progress icon.
                if (cer == CerStatus.CHECKING) {
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setBackgroundColor(Color.parseColor("#dfc125"));
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("您的认证正在处理中，请您耐心等待");
                    sumbBtn.setVisibility(View.GONE);
                    linkTv.setEnabled(false);
                    checkStates.setVisibility(View.VISIBLE);
                    checkStates.setImageResource(R.drawable.iv_check_ing);
                } else if (cer == CerStatus.CHECKPASS) {
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("认证通过");
                    linkTv.setEnabled(true);
                    checkStates.setVisibility(View.VISIBLE);
                    checkStates.setImageResource(R.drawable.iv_check_right);
                } else if (cer == CerStatus.CHECKFAIL) {
                    styleNoneCheckView.setVisibility(View.GONE);
                    styleCheckView.setBackgroundColor(Color.parseColor("#FF0000"));
                    styleCheckView.setVisibility(View.VISIBLE);
                    checkText.setText("您的认证被驳回，请修改后再提交");
                    linkTv.setEnabled(true);
                    checkStates.setImageResource(R.drawable.transparence);
                    checkStates.setVisibility(View.GONE);
                } else {
                    styleCheckView.setVisibility(View.GONE);
                    styleNoneCheckView.setVisibility(View.GONE);
                    linkTv.setEnabled(true);
                    checkStates.setVisibility(View.GONE);
                    adapter.setEditAble(true);
                }

                // Any pplState other than 0 labels the button for editing, which the click handler
                // detects by that text. State 0 labels it for first submission.
                if (model.getPplState() != 0) {
                    sumbBtn.setText("编辑认证资料");
                } else {
                    sumbBtn.setText("提交认证资料");
                }
                String pplUrl = model.getPplUrl();
                // The grid shows the server's images for the record, replacing whatever it held
                // before.
                adapter.setBitmaps(model.getCerImgs());
                StringTools.isNullOrEmpty(pplUrl);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFail(Exception e, Object mTag, String source) {

    }

    @Override
    public String obtainTitle() {
        // The screen title comes from the checkfor string resource.
        return getResources().getString(R.string.checkfor);
    }

}
