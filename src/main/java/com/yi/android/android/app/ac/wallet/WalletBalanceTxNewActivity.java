/*
 * Withdraws wallet balance to a bank card after a code sent to the user's phone is verified.
 * onResume fetches the user's withdrawal record with qxGet, and that record decides whether an ID
 * number is required: it is required when none is on record and past withdrawals plus the new
 * amount reach 100. The code button sends a code and starts a countdown. Submit validates the
 * form, fills request and asks the server to verify the code. Replies arrive in onData by source
 * type and chain on: a verified code yields pinToken, then an optional idNumSet, then
 * withdrawWithNoPass, whose success opens the result screen and closes this one.
 */
package com.yi.android.android.app.ac.wallet;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.CardInputEditText;
import com.yi.android.android.app.view.dialog.SelectBankDialog;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BankModel;
import com.yi.android.model.BaseModel;
import com.yi.android.model.QxWithdrawModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class WalletBalanceTxNewActivity extends BaseActivity implements View.OnClickListener ,ViewNetCallBack {

    @Bind(R.id.verificationCode)
    TextView verificationCode;
    @Bind(R.id.step1CodeEt)
    EditText step1CodeEt;
    @Bind(R.id.value1Tv)
    TextView value1Tv;
    @Bind(R.id.moneyEt)
    EditText moneyEt;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.bankTv)
    TextView bankTv;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;
    @Bind(R.id.allPay)
    TextView allPay;
    @Bind(R.id.cardEt)
    CardInputEditText cardEt;
    /**
     * The bank dialog's listener sets this; submit refuses to continue while it is null.
     */
    SelectBankDialog bankDialog;
    BankModel bankModel;
    @Bind(R.id.idNumLayout)
    View idNumLayout;
    @Bind(R.id.IDNUMTv)
    EditText IDNUMTv;
    /**
     * Stays null until the qxGet reply arrives; until then the text watcher's ID check throws and
     * is swallowed, and submit returns without a message.
     */
    QxWithdrawModel qxWithdrawModel;
    /**
     * Rebuilt on each submit tap, then read and extended by the pinToken and idNumSet replies,
     * which take its "amount" and add PIN_TOKEN.
     */
    HashMap<String,Object>request;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        verificationCode.setOnClickListener(this);
        // Must exist before any countdown starts, because CountThread posts its ticks to it.
        handler = new CountHandler();
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Caps the amount at the limit passed as extra "b": a larger value is wiped and an
            // error is shown. Then the ID row is shown when no ID number is on record and past
            // withdrawals plus the typed amount reach 100. For example, 80 + 20 = 100 shows it,
            // while 80 + 19.99 hides it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (!StringTools.isNullOrEmpty(s.toString())) {

                        double n = Double.parseDouble(getIntent().getStringExtra("b"));
                        if(Double.parseDouble(s.toString()) > n) {
                            // setText("") re-enters this watcher with empty text, which then
                            // changes nothing.
                            moneyEt.setText("");
                            moneyEt.setError("输入提现金额不能大于" + n);
                            return;
                        }
                    }
                    // Every exception is swallowed, so empty text (parseDouble of "" throws), a
                    // missing "b" extra or an unloaded qxWithdrawModel leaves the row's visibility
                    // as it was.
                    if (StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum()) && (qxWithdrawModel.getWithdrawals() + Double.parseDouble(s.toString()) >= 100)) {
                        idNumLayout.setVisibility(View.VISIBLE);
                    } else {
                        idNumLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {


        bankDialog=new SelectBankDialog(this);
        bankDialog.setOnBankSelectLisener(new SelectBankDialog.OnBankSelectLisener() {
            @Override
            public void bankSelect(BankModel bankModel) {
                // The chosen bank supplies bankCode for the request and its name for the label.
                WalletBalanceTxNewActivity.this.bankModel=bankModel;
                bankTv.setText(bankModel.getName());
            }
        });
        // The limit string "b" is shown as is, and it is reused in the hint, the all-amount button
        // and both amount checks.
        value1Tv.setText(getIntent().getStringExtra("b"));
        moneyEt.setHint("请输入提现金额，最多提现"+getIntent().getStringExtra("b"));
        nameTv.setText(UserController.getInstance().getName());
        bankTv.setOnClickListener(this);
        sumbBtn.setOnClickListener(this);
        allPay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the withdrawal record and the ID requirement are refreshed
        // whenever the screen comes back.
        WalletController.getInstance().qxGet(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sumbBtn:

                request=new HashMap<>();
                String money=moneyEt.getText().toString();
                String card=cardEt.getText().toString();
                // Zero in any written form is rejected, here or after parsing below.
                if(StringTools.isNullOrEmpty(money)||money.equals("0")||money.equals("0.0")||money.equals("0.00") ){
                    Toast.makeText(this,"提取金额不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                // Rejects leading zeros such as "05" while allowing "0.5".
                if(money.startsWith("0")&&!money.startsWith("0.")){
                    Toast.makeText(this,"请输入正确金额",Toast.LENGTH_LONG).show();
                    return;
                }
                // Rejects "5.", even though parseDouble would accept it.
                if(money.endsWith(".")){
                    Toast.makeText(this,"请输入正确金额",Toast.LENGTH_LONG).show();
                    return;
                }
                // Catches zero forms that the string checks miss, such as "0.000". Unparseable
                // text such as "1.2.3" lands in the catch.
                try{
                    if(Double.parseDouble(money)==0){
                        Toast.makeText(this,"提取金额不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (Exception e){
                    Toast.makeText(this,"请输入正确金额",Toast.LENGTH_LONG).show();
                    return;
                }
                // Compared as floats. If "b" is missing or unreadable, the exception is ignored
                // and no balance check is made.
                try{
                    float k=Float.parseFloat(getIntent().getStringExtra("b"));
                    if(Float.valueOf(Float.parseFloat(money))>k){
                        Toast.makeText(this,"余额不足",Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (Exception e){

                }

                String code=step1CodeEt.getText().toString();

                if(StringTools.isNullOrEmpty(code)){
                    Toast.makeText(this,"验证码不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                if(StringTools.isNullOrEmpty(card)){
                    Toast.makeText(this,"银行卡卡号不能为空",Toast.LENGTH_LONG).show();
                    return;
                }
                if(bankModel==null){
                    Toast.makeText(this,"银行信息不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                // Without the qxGet reply the tap is dropped silently, since the ID rule can't be
                // judged.
                if(qxWithdrawModel==null){
                    return;
                }
                // The ID number itself is not put in request; idNumSet sends it only after the
                // code is verified.
                if (StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum()) && (qxWithdrawModel.getWithdrawals() + Double.parseDouble(money) >= 100)) {
                    if(StringTools.isNullOrEmpty(IDNUMTv.getText().toString())){
                        Toast.makeText(this,"身份证号不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }

                }
                request.put("cardNo",card);
                request.put("bankCode",bankModel.getCode());
                request.put("userName",UserController.getInstance().getName());
                request.put("amount",money);
                // Only asks the server to check the code; the withdrawal goes on from the pinToken
                // reply in onData.
                CommonController.getInstance().pinVerifyCode(this,UserController.getInstance().getUserTel(),code);

                break;
            case R.id.bankTv:
                bankDialog.show();
                break;
            case R.id.allPay:
                // Fills in the whole limit, and the text watcher then runs on it and may show the
                // ID row.
                moneyEt.setText(getIntent().getStringExtra("b"));
                break;
            case R.id.verificationCode:
                // Disabling at once makes repeated taps send only one code. The button comes back
                // through a failed send reply, onFail or the end of the countdown.
                if(verificationCode.isEnabled()){
                    String phone= UserController.getInstance().getUserTel();
                    verificationCode.setEnabled(false);
                    UserController.getInstance().sendPinCode(this,phone,4);
                }

                break;
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wTX);
    }

    @Override
    public void onData(Serializable data, int source_qx, boolean isCache, Object org) {


        if(source_qx== HttpConfig.accQxGet.getType()){
            qxWithdrawModel=(QxWithdrawModel)data;
            // This reply can only show the row; hiding it is left to the text watcher.
            if (StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum()) && qxWithdrawModel.getWithdrawals() >= 100) {
                idNumLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(source_qx==HttpConfig.sendPinCode.getType()){

            // Only a reply with code 0 starts the countdown; any other code shows the server
            // message and frees the button. A parse error is printed and leaves the button
            // disabled.
            try{
                JSONObject object=new JSONObject(org.toString());
                if(object.getInt("code")==0){
                    countThread=new CountThread();
                    countThread.start();
                }else{
                    ToastTool.show(object.getString("message"));
                    verificationCode.setEnabled(true);
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(source_qx== HttpConfig.idNumSet.getType()){
            BaseModel baseModel=(BaseModel) data;
            if(baseModel.getCode()==0){
                // Adds the token saved from the pinToken reply, then sends the withdrawal.
                request.put("PIN_TOKEN",pinToken);
                WalletController.getInstance().withdrawWithNoPass(this,request);
            }else{
                Toast.makeText(this,baseModel.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
        if(source_qx== HttpConfig.pinToken.getType()){
            if(JsonTool.getInt(org.toString(),"code")==0){
                // Kept in the field so the later idNumSet reply can add it to the request.
                pinToken=JsonTool.getString(org.toString(),"PIN_TOKEN");
                String money=(String)request.get("amount");
                // The threshold is re-checked with the amount saved in the request, which decides
                // whether idNumSet runs before the withdrawal.
                if (StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum()) && (qxWithdrawModel.getWithdrawals() + Double.parseDouble(money) >= 100)) {
                    if(StringTools.isNullOrEmpty(IDNUMTv.getText().toString())){
                        Toast.makeText(this,"身份证号不能为空",Toast.LENGTH_LONG).show();
                        return;
                    }
                    WalletController.getInstance().idNumSet(IDNUMTv.getText().toString(),this);
                }else{
                    String pinToken=JsonTool.getString(org.toString(),"PIN_TOKEN");
                    request.put("PIN_TOKEN",pinToken);
                    WalletController.getInstance().withdrawWithNoPass(this,request);
                }
            }else{
                Toast.makeText(getApplicationContext(),JsonTool.getString(org.toString(),"message"),Toast.LENGTH_LONG).show();
            }

        }
        if(source_qx== HttpConfig.TX2.getType()){
            if(JsonTool.getInt(org.toString(),"code")==0){
                // withdrawBill is read as a nested JSON string. Its flow id goes to the success
                // screen, whose detail looks the flow up, as WalletBalanceTXActivity does.
                String id=JsonTool.getString(JsonTool.getString(org.toString(),"withdrawBill"),"flowId");
                Toast.makeText(this,"提现成功",Toast.LENGTH_LONG).show();
                IntentTool.walletpaySuccessMain(this,id);
                finish();
            }else{
                Toast.makeText(getApplicationContext(),JsonTool.getString(org.toString(),"message"),Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onFail(Exception e, Object org, String msg) {
        // Matches the HttpConfig constant itself, unlike onData, which compares type numbers. Only
        // a failed code send restores the button.
        if(org== HttpConfig.sendPinCode){
            verificationCode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes CountThread's sleep throw, so it returns without posting the
        // re-enable message. Removing queued messages stops the handler from touching views after
        // destroy.
        if(countThread!=null){
            countThread.interrupt();
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onConnectStart(Object org) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_balance_confire_new;
    }

    CountHandler handler;
    /**
     * Starts at 120 for the first countdown, but the handler resets it to 60 when a countdown
     * ends, so later countdowns show 60 seconds.
     */
    int count = 120;
    private final int DISABLE_STAUES = 1;
    private final int ABLE_STAUES = 0;
    CountThread countThread;
    /**
     * Posts a DISABLE message about once a second while count > 0. The thread never changes count;
     * apart from an interrupt, the handler's decrement on the main thread ends the loop.
     */
    private class CountThread extends Thread{
        @Override
        public void run() {
            super.run();
            while (count>0){
                handler.sendEmptyMessage(DISABLE_STAUES);
                try{
                    Thread.sleep(1000);
                }catch (Exception e){
                    return;
                }

            }
            handler.sendEmptyMessage(ABLE_STAUES);
        }
    }

    private class CountHandler extends Handler{
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what==DISABLE_STAUES){
                verificationCode.setText("重新发送（"+count+"s）");
                count--;
                verificationCode.setTextColor(getResources().getColor(R.color.color_c2c2c2));
                verificationCode.setEnabled(false);
            }
            if(msg.what==ABLE_STAUES){
                count=60;
                verificationCode.setText("发送验证码");
                verificationCode.setTextColor(getResources().getColor(R.color.color_66666));
                verificationCode.setEnabled(true);
            }
        }
    }
    /**
     * Token from the last successful pinToken reply; it is empty until then.
     */
    String pinToken="";
}
