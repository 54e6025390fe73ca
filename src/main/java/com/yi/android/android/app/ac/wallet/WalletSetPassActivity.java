/*
 * Screen where the user enters a six-digit wallet safety password and submits it. initView binds
 * the views, sends submit clicks to onClick, and makes the eye icon a show/hide toggle for the
 * input. onClick checks the input, then passes it through WalletController together with the
 * "code" intent extra, with this activity as the network callback. onData reads the response JSON
 * from the tag: a "code" of 0 shows a success toast and closes the screen, and any other value
 * toasts the response's "message".
 */
package com.yi.android.android.app.ac.wallet;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

public class WalletSetPassActivity extends BaseActivity implements View.OnClickListener,ViewNetCallBack {

    @Bind(R.id.step1PswEt)
    EditText mobileIv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    @Bind(R.id.pswShowIv)
    ImageView pswShowIv;
    /**
     * False means the input is treated as masked. Each tap on pswShowIv flips this flag and swaps
     * the icon and transformation method to match.
     */
    boolean isShow=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_set_pas;
    }

    @Override
    protected void initView() {
        // Binding has to run before the listeners below use the view fields, or those fields are
        // still null.
        ButterKnife.bind(this);
        sumbBtn.setOnClickListener(this);

        pswShowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShow){

                    isShow=false;
                    pswShowIv.setImageResource(R.drawable.psw_show);
                    mobileIv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // After the transformation method is swapped, the cursor is put back at the
                    // end of the text.
                    mobileIv.setSelection(mobileIv.getText().length());
                }else{
                    isShow=true;

                    pswShowIv.setImageResource(R.drawable.psw_noshow);
                    mobileIv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mobileIv.setSelection(mobileIv.getText().length());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        String psw=mobileIv.getText().toString();
        // Empty input, or input that is not exactly six characters, stops with a toast before any
        // request is sent. For example, "12345" fails the length check.
        if(StringTools.isNullOrEmpty(psw)){
            ToastTool.show("密码不能为空");
            return;
        }if(psw.length()!=6){
            ToastTool.show("请输入6位安全密码");
            return;
        }
        // The code extra comes from the intent that started this screen, and getStringExtra gives
        // null if it was not supplied.
        WalletController.getInstance().setPass(this,getIntent().getStringExtra("code"),psw);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){

                }
                break;
        }
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onData(Serializable model, int flag, boolean isCacheData, Object tag) {
        // The result is judged from the JSON text in tag, not from model. A code of 0 means the
        // password was set.
        if(JsonTool.getInt(tag.toString(),"code")==0){
            Toast.makeText(WalletSetPassActivity.this,"设置成功",Toast.LENGTH_LONG).show();
            finish();
        }else{
            Toast.makeText(WalletSetPassActivity.this, JsonTool.getString(tag.toString(),"message"), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFail(Exception ex, Object tag, String extras) {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wSetSafePass);
    }
}
