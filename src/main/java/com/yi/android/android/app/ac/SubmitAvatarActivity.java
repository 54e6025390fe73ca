/*
 * Shows a chosen local image and uploads it as the user's avatar in two network steps, with
 * results arriving through the ViewNetCallBack methods. initView binds the views and builds the
 * progress dialog, initEvent wires the two buttons, and initData reads the image path from the
 * "url" extra and displays it. Pressing complete sends uploadAvatar with that path. A successful
 * uploadAvatar response yields a file key that is passed to uploadAvar, and an updateAvatar
 * response ends the flow, setting RESULT_OK and finishing when its code is 0.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.SquaredImageView;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.ToastTool;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提交头像
 */
public class SubmitAvatarActivity extends BaseActivity implements View.OnClickListener,ViewNetCallBack {
    @Bind(R.id.iamge)
    SquaredImageView iamge;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.complete)
    TextView complete;

    /**
     * Local image path from the "url" extra; the same value is displayed and uploaded, and it is
     * null if the extra is absent.
     */
    String path;
    /**
     * Progress dialog shared by both requests; it is created in initView, so every callback below
     * relies on initView having run first.
     */
    Dialog dialog;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog = DialogFacory.getInstance().createRunDialog(this,"正在上传");
    }

    @Override
    protected void initEvent() {
        complete.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        path = getIntent().getStringExtra("url");
        Logger.e("----path-------" + path);

        ImageLoader.getInstance(this, R.drawable.default_image).displayLocalImage(path, iamge);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_avatar;
    }

    @Override
    public String obtainTitle() {
        return "提交头像";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.complete:
                UserController.getInstance().uploadAvatar(this,path);
                break;
        }
    }

    @Override
    public void onConnectStart(Object tag) {
        // The isShowing check stops the second request's start from showing the dialog again while
        // the first one left it open.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onFail(Exception arg0, Object arg1, String arg2) {
        ToastTool.show("上传失败");
        // arg1 must be an HttpConfig or the cast throws. The progress dialog is dismissed only
        // when the failing request is updateAvatar or uploadAvatar.
        if (((HttpConfig) arg1).getType()== HttpConfig.updateAvatar.getType()
                || ((HttpConfig) arg1).getType()== HttpConfig.uploadAvatar.getType()) {
            if (dialog.isShowing())
                dialog.dismiss();
        }

    }

    @Override
    public void onData(Serializable result, int type, boolean isDbData, Object tag) {
        // First step: the response text is read from tag, not result, and parsed as JSON holding
        // an int "code" and, on code 0, a "file" key.
        if (type == HttpConfig.uploadAvatar.getType()){
            try {
                JSONObject jObj = new JSONObject(tag.toString());
                int code = jObj.getInt("code");
                if (code == 0){
                    String key = jObj.getString("file");
                    // The dialog is left open here because the follow-up request is still pending.
                    UserController.getInstance().uploadAvar(this,key);
                }else {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    ToastTool.show("上传失败");
                }
            } catch (Exception e) {
                if (dialog.isShowing())
                    dialog.dismiss();
                ToastTool.show("上传失败");
            }
        }

        // Final step: the dialog is dismissed first, and result must be a BaseModel or the cast
        // throws.
        if (type == HttpConfig.updateAvatar.getType()) {
            if (dialog.isShowing())
                dialog.dismiss();
            if ((((BaseModel)result).getCode())==0) {
                ToastTool.show("上传成功");
                // Signals success to the starting activity with an empty intent, so the caller
                // gets no extra data back.
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }else{
                ToastTool.show("上传失败");
            }
        }
    }

    @Override
    public void onConnectEnd() {

    }

}
