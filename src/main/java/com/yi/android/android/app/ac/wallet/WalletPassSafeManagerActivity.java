/*
 * Changes the wallet payment password, given the old password and a new six-digit one. initView
 * wires the eye icon, which toggles plain-text display of the new-password field only, and
 * registers the submit button. onClick validates both fields and calls WalletController.resetPas.
 * onData closes the screen when the reply code is 0 and otherwise shows the reply's message.
 */
package com.yi.android.android.app.ac.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.WalletController;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class WalletPassSafeManagerActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {
    @Bind(R.id.step1PswEt)
    EditText step1PswEt;
    @Bind(R.id.step2PswEt)
    EditText step2PswEt;
    @Bind(R.id.pswShowIv)
    ImageView pswShowIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_safe_pas;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        pswShowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow starts false, so the first tap shows the new password as plain text and
                // swaps the icon to psw_noshow. The old-password field is never changed by this
                // listener.
                if (isShow){
                    isShow = false;
                    pswShowIv.setImageResource(R.drawable.psw_show);
                    step2PswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    step2PswEt.setSelection(step2PswEt.getText().length());
                }else{
                    isShow = true;
                    pswShowIv.setImageResource(R.drawable.psw_noshow);
                    step2PswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    step2PswEt.setSelection(step2PswEt.getText().length());
                }

            }
        });
        findViewById(R.id.sumbBtn).setOnClickListener(this);
    }
    @Override
    protected void initData() {
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wUpdatePass);
    }
    /**
     * Whether the new password is currently visible. It is read and written only by the icon
     * listener set up in initView.
     */
    boolean isShow = false;
    @Override
    public void onClick(View view) {
            // Only the submit button is registered with this listener, so the view id is not
            // checked.
            String oldPsw = step1PswEt.getText().toString();
            String psw = step2PswEt.getText().toString();
            // Checks run in order: old password empty, new password empty, new password length not
            // six. The old password gets no length check.
            if (StringTools.isNullOrEmpty(oldPsw)) {
                ToastTool.show("原密码不能为空");
                return;
            }
            if (StringTools.isNullOrEmpty(psw)) {
                ToastTool.show("新密码不能为空");
                return;
            }
            if (psw.length() != 6) {
                ToastTool.show("请输入6位安全密码");
                return;
            }
            WalletController.getInstance().resetPas(this, oldPsw,psw);

    }


    @Override
    protected void initEvent() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    @Override
    public void onConnectStart(Object initiator) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object initiator, String msg) {

    }

    @Override
    public void onData(Serializable key, int lastKey, boolean changed, Object data) {
        // No reply type is checked: every reply is read as the result of resetPas, and code 0
        // closes the screen.
        int code = JsonTool.getInt(data.toString(), "code");
        if (code == 0) {
            Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
            WalletPassSafeManagerActivity.this.finish();
        } else {
            Toast.makeText(this, JsonTool.getString(data.toString(), "message"), Toast.LENGTH_LONG).show();
        }
    }

}
