/*
 * Collects the old password, the new password and its confirmation, and checks them on the device
 * before sending the old and new values through UserController with this activity as the callback.
 * Validation stops at the first failed check with a single toast. The server reply arrives in
 * onData, which either closes the screen on success or shows the returned message.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

/**
 * 修改密码
 */
public class ChangePswActivity extends BaseActivity implements ViewNetCallBack {

    @Bind(R.id.oldPswEt)
    EditText oldPswEt;
    @Bind(R.id.newPswEt)
    EditText newPswEt;
    @Bind(R.id.confirmEt)
    EditText confirmEt;
    @Bind(R.id.submitBtn)
    TextView submitBtn;
    @Bind(R.id.cancelBtn)
    TextView cancelBtn;
    /**
     * Holds the last validation toast. A new message cancels it instead of queuing behind it, and
     * onStop can cancel it too.
     */
    Toast toast;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pw;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: old password present, new password present,
                // confirmation present, then confirmation equal to the new password. Only when all
                // four pass does resetPaw run. For example, a new password of "abc" with a
                // confirmation of "abd" passes the emptiness checks but stops at the equality
                // check.
                if(StringTools.isNullOrEmpty(oldPswEt.getText().toString())){
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(ChangePswActivity.this, "旧不能为空！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(StringTools.isNullOrEmpty(newPswEt.getText().toString())){
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(ChangePswActivity.this, "密码不能为空！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(StringTools.isNullOrEmpty(confirmEt.getText().toString())){
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(ChangePswActivity.this, "密码不能为空！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(!confirmEt.getText().toString().equals(newPswEt.getText().toString())){
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(ChangePswActivity.this, "新密码不一致！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                UserController.getInstance().resetPaw(ChangePswActivity.this,oldPswEt.getText().toString(),newPswEt.getText().toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps a pending validation message from staying on screen after the user
        // leaves.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.pChanagePass);
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object tag, String response) {
        // Every failure shows the same generic message, whatever the exception or response.
        Toast.makeText(this, "修改失败",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onData(Serializable output, int nextPage, boolean flag, Object tag) {
        BaseModel model = (BaseModel) output;
        // A code of 0 counts as success, so the screen closes. Any other code shows the model's
        // message and keeps the form open for another try.
        if(model.getCode()==0){
            Toast.makeText(this, "修改成功",Toast.LENGTH_LONG).show();
            finish();
        }else {
            Toast.makeText(this, model.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
