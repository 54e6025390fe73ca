/*
 * Lets the user withdraw wallet balance to a bank card. The balance arrives as the string extra
 * "b" and caps the amount, which is checked while typing and again on submit. Card list,
 * withdrawal record and certification responses all come back through onData, which fills model
 * and qxWithdrawModel; submit needs both. When no ID number is on record and past withdrawals plus
 * this amount reach 100, an ID number is sent with idNumSet first, and the move to the next screen
 * waits for that request to succeed.
 */
package com.yi.android.android.app.ac.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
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
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CardBankModel;
import com.yi.android.model.CerModel;
import com.yi.android.model.QxWithdrawModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;

public class WalletBalanceConfireActivity extends BaseActivity implements View.OnClickListener,ViewNetCallBack{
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
    /**
     * Card the withdrawal goes to; set from the card list response or from the card picker's
     * result, and required before submit.
     */
    CardBankModel model;
    @Bind(R.id.cerTv)
    TextView cerTv;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wTX);
    }
    /**
     * Withdrawal record from the accQxGet response; null until it arrives, and submit silently
     * does nothing until then.
     */
    QxWithdrawModel qxWithdrawModel;
    @Bind(R.id.idNumLayout)
    View idNumLayout;
    @Bind(R.id.IDNUMTv)
    EditText IDNUMTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_balance_confire;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Asynchronous: the card list lands in onData, which also sets the bank label.
        WalletController.getInstance().cardList(this);
        value1Tv.setText(getIntent().getStringExtra("b"));
        moneyEt.setHint("请输入提现金额，最多提现" + getIntent().getStringExtra("b"));
        nameTv.setText(UserController.getInstance().getName());
        bankTv.setOnClickListener(this);
        sumbBtn.setOnClickListener(this);
        allPay.setOnClickListener(this);
        cerTv.setOnClickListener(this);
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if(!StringTools.isNullOrEmpty(s.toString())) {
                        String b = getIntent().getStringExtra("b");
                        double v = Double.parseDouble(b);
                        // With balance "50", typing "60" clears the field and shows an error;
                        // clearing fires this method again with empty text.
                        if(Double.parseDouble(s.toString())>v){
                            moneyEt.setText("");
                            moneyEt.setError("输入提现金额不能大于"+v);
                            return;
                        }
                    }
                    // Exceptions here, such as a parse failure on text like "." or a withdrawal
                    // record not yet loaded, are only logged and leave the ID field's visibility
                    // as it was.
                    if(!StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum())){
                        idNumLayout.setVisibility(View.GONE);
                    }else{
                        // Past withdrawals of 80 plus 30 typed gives 110, so the ID field shows;
                        // 80 plus 10 gives 90 and hides it.
                        if(qxWithdrawModel.getWithdrawals()+Double.parseDouble(s.toString())>=100){
                            idNumLayout.setVisibility(View.VISIBLE);
                        }else{
                            idNumLayout.setVisibility(View.GONE);
                        }
                    }

                }catch (Exception e){
                    Logger.e(e.getLocalizedMessage());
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
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the withdrawal record and ID field are refreshed after coming
        // back from the card list or the certification screen.
        WalletController.getInstance().qxGet(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankTv:
                // Request code 1000 is the one onActivityResult accepts the picked card for.
                IntentTool.walletBankCardList(this, 1000);
                break;
            case R.id.cerTv:
                IntentTool.authenticationActivity(this);
                break;
            case R.id.sumbBtn:
                String s = moneyEt.getText().toString();
                // Zero in any written form is rejected, here or after parsing below.
                if (StringTools.isNullOrEmpty(s)||s.equals("0")||s.equals("0.0")||s.equals("0.00")) {
                    Toast.makeText(this, "提取金额不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // Rejects a leading zero in a whole number such as "05" while allowing "0.5".
                if(s.startsWith("0")&&!s.startsWith("0.")){
                    Toast.makeText(this, "提取金额不合法", Toast.LENGTH_LONG).show();
                    return;
                }
                // A trailing point, as in "12.", is rejected too.
                if(s.endsWith(".")){
                    Toast.makeText(this, "提取金额不合法", Toast.LENGTH_LONG).show();
                    return;
                }

                //yinhang
                if (model == null) {
                    Toast.makeText(this, "银行卡信息不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                //RMB

                try {
                    // Catches zero forms the string checks miss, such as "0.000"; a parse failure
                    // in this block is swallowed and the checks below still run.
                    if (Float.parseFloat(s) == 0) {
                        Toast.makeText(this, "提取金额不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Compared as floats: with balance "50", "50.5" is refused while "50" passes.
                    Float aFloat = Float.parseFloat(getIntent().getStringExtra("b"));
                    if(Float.valueOf(Float.parseFloat(s))>aFloat){
                        Toast.makeText(this, "余额不足", Toast.LENGTH_LONG).show();
                        return;
                    }
                }catch (Exception e){

                }
                if(qxWithdrawModel==null){
                    return;
                }
                if(StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum())) {
                    // With past withdrawals 95 and amount 10 the total 105 needs an ID number; it
                    // is sent first and onData continues the flow on success.
                    if(qxWithdrawModel.getWithdrawals()+Double.parseDouble(s)>=100) {
                        if (StringTools.isNullOrEmpty(IDNUMTv.getText().toString())) {
                            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        WalletController.getInstance().idNumSet(IDNUMTv.getText().toString(), this);
                        return;
                    }
                }

                IntentTool.walletBalanceTx(this, s, model);

                finish();
                break;
            case R.id.allPay:
                // Fills in the whole balance; the text watcher then runs and updates the ID field
                // for that amount.
                moneyEt.setText(getIntent().getStringExtra("b"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            model = (CardBankModel) data.getSerializableExtra("m");
            // Shows the bank name and the card number's last four digits, e.g. "1234" for a number
            // ending in 1234.
            bankTv.setText(model.getBankName() + "(" + model.getCardNo().substring(model.getCardNo().length() - 4, model.getCardNo().length()) + ")");
        }
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object data, String type) {

    }

    @Override
    public void onData(Serializable ent, int jsonType, boolean isNew, Object t) {


        if(jsonType== HttpConfig.cerGet.getType()){
            try {
            CerModel model = GsonTool.jsonToEntity(JsonTool.getString(t.toString(), "cer"), CerModel.class);
            // The certification link shows only when badge state is 2 and pplState is 0 or 3; any
            // parse failure leaves it as it was.
            if(model.getBadgeState()==2&&(model.getPplState()==0||model.getPplState()==3)){
                cerTv.setVisibility(View.VISIBLE);
                cerTv.setText(Html.fromHtml("<u>" + "去认证，提高提现额度" + "</u>"));
            }else{
                cerTv.setVisibility(View.GONE);
            }
            }catch (Exception e){

            }
        }
        if(jsonType== HttpConfig.accQxGet.getType()){
            qxWithdrawModel = (QxWithdrawModel) ent;
            if(StringTools.isNullOrEmpty(qxWithdrawModel.getIdNum())){
                // Shows the ID field already when past withdrawals alone reach 100 and no ID
                // number is stored; it is never hidden here.
                if(qxWithdrawModel.getWithdrawals()>=100){
                    idNumLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if(jsonType== HttpConfig.idNumSet.getType()){
            BaseModel m= (BaseModel) ent;
            if(m.getCode()==0){
                // Success continues as submit would, using the current amount text and card.
                IntentTool.walletBalanceTx(this, moneyEt.getText().toString(), model);
                finish();
                return;
            }else{
                Toast.makeText(this,m.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
        // Reached by every response except a successful idNumSet, and reads a "rows" array from
        // it.
        List<CardBankModel> list = GsonTool.jsonToArrayEntity(JsonTool.getString(t.toString(), "rows"), CardBankModel.class);
        for (CardBankModel cardBankModel : list) {
            // A default-flagged card replaces model; without one, a card already chosen is kept,
            // and the first card is used only when nothing was chosen before.
            if(cardBankModel.isDefalut()){
                model = cardBankModel;
            }
        }
        if(model==null){
            model = list.get(0);
        }

        bankTv.setText(model.getBankName() + "(" + model.getCardNo().substring(model.getCardNo().length() - 4, model.getCardNo().length()) + ")");

    }
}
