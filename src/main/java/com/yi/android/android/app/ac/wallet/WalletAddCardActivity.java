/*
 * Lets the signed-in user add a bank card. The form shows the user's name, looks up the bank from
 * the card number as it is typed, and offers dialogs for province, city and bank. Submit requires
 * a card number and a chosen bank, then sends the bank code, trimmed card number, user name and
 * the intent's "code" extra through WalletController. The reply comes back to this activity's
 * onData, which either finishes, and first opens the wallet password screen when started with
 * "fromMain", or shows the server's message.
 */
package com.yi.android.android.app.ac.wallet;

import android.content.Intent;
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
import com.yi.android.android.app.view.dialog.SelectAreaDialog;
import com.yi.android.android.app.view.dialog.SelectBankDialog;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.BankModel;
import com.yi.android.model.CityModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class WalletAddCardActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.cardEt)
    CardInputEditText cardEt;
    @Bind(R.id.bankTv)
    TextView bankTv;
    @Bind(R.id.shengTv)
    TextView shengTv;
    @Bind(R.id.cityEt)
    TextView cityEt;
    @Bind(R.id.sumbBtn)
    TextView sumbBtn;

    SelectAreaDialog cityDialog;
    SelectBankDialog bankDialog;
    /**
     * cModel holds the chosen city and pModel the chosen province; the city dialog is refused
     * until pModel is set.
     */
    CityModel cModel, pModel;
    BankModel bankModel;
    /**
     * Read from the intent in initData; when true, a successful add also opens the wallet password
     * screen.
     */
    boolean fromMain;
    @Bind(R.id.zhiBankEt)
    EditText zhiBankEt;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_wallet_add_card;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        cityDialog = new SelectAreaDialog(this);
        bankDialog = new SelectBankDialog(this);
        // The same callback serves both dialog modes, and isCity decides which field and model are
        // updated. Picking a new province leaves any earlier city in place.
        cityDialog.setOnCitySelectLisener(new SelectAreaDialog.OnCitySelectLisener() {
            @Override
            public void citySelect(boolean isCity, CityModel cModel) {
                if (isCity) {
                    WalletAddCardActivity.this.cModel = cModel;
                    cityEt.setText(cModel.getName());
                } else {
                    shengTv.setText(cModel.getName());
                    WalletAddCardActivity.this.pModel = cModel;
                }
            }
        });
        bankDialog.setOnBankSelectLisener(new SelectBankDialog.OnBankSelectLisener() {
            @Override
            public void bankSelect(BankModel bankModel) {
                WalletAddCardActivity.this.bankModel = bankModel;
                bankTv.setText(bankModel.getName());
            }
        });
        shengTv.setOnClickListener(this);
        cityEt.setOnClickListener(this);
        bankTv.setOnClickListener(this);
        sumbBtn.setOnClickListener(this);
        // Each change of the card text starts a new bank lookup with an anonymous callback,
        // separate from this activity's own onData.
        cardEt.setOnTextChanage(new CardInputEditText.OnTextChanage() {
            @Override
            public void text(String te) {
                WalletController.getInstance().bankAbByCard(new ViewNetCallBack() {
                    @Override
                    public void onConnectStart(Object tag) {
                    }

                    @Override
                    public void onConnectEnd() {
                    }

                    @Override
                    public void onFail(Exception e, Object tag, String method) {
                        // A failed lookup clears the bank and re-enables manual choice through the
                        // bank dialog.
                        bankModel = null;
                        bankTv.setText("");
                        bankTv.setEnabled(true);
                    }

                    @Override
                    public void onData(Serializable object, int netType, boolean sync, Object tag) {
                        try {
                            // A reply like {"bank":{...}} fills bankModel and locks the bank field
                            // so it cannot be changed by hand. A reply without "bank" clears the
                            // bank and unlocks the field.
                            if (JsonTool.hasKey(tag.toString(), "bank")) {
                                bankModel = GsonTool.jsonToEntity(JsonTool.getString(tag.toString(), "bank"), BankModel.class);
                                bankTv.setText(bankModel.getName());
                                bankTv.setEnabled(false);
                            } else {
                                bankModel = null;
                                bankTv.setText("");
                                bankTv.setEnabled(true);
                            }

                        } catch (Exception e) {

                        }
                    }
                }, te);
            }
        });
    }

    @Override
    protected void initData() {
        fromMain = getIntent().getBooleanExtra("fromMain", false);
        nameTv.setText(UserController.getInstance().getName());

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbBtn:
                // The raw text is only checked for emptiness here; it is trimmed later, in the
                // addBankCard call.
                String bankId = cardEt.getText().toString();
                if (StringTools.isNullOrEmpty(bankId)) {
                    ToastTool.show("需要填写银行卡号");
                    break;
                }
                // bankModel comes either from the card lookup or from the bank dialog; submit
                // waits until one has set it.
                if (bankModel == null) {
                    ToastTool.show("需要选择开户行");
                    break;
                }
                // The bank code is sent as a string, and the "code" extra from the starting intent
                // is passed on unchanged. The reply arrives in onData below.
                WalletController.getInstance().addBankCard(this, String.valueOf(bankModel.getCode()), StringTools.toTrim(bankId), UserController.getInstance().getName(), getIntent().getStringExtra("code"));
                break;
            case R.id.shengTv:
                // Opened with false and no parent code, whereas the city case passes true and the
                // chosen province's code.
                cityDialog.setRes(false, "");
                cityDialog.show();
                break;
            case R.id.cityEt:
                if (pModel == null) {
                    ToastTool.show("需要选择省份");
                    break;
                }
                cityDialog.setRes(true, pModel.getCode());
                cityDialog.show();
                break;
            case R.id.bankTv:
                bankDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    public void onConnectStart(Object tag) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception e, Object tag, String method) {

    }

    @Override
    public void onData(Serializable object, int netType, boolean sync, Object tag) {
        // A reply with "code" 0 counts as success. Any other code shows the reply's "message" and
        // keeps the form open.
        if (JsonTool.getInt(tag.toString(), "code") == 0) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
            if (fromMain) {
                IntentTool.walletPassSet(this, getIntent().getStringExtra("code"));
            }
            finish();
        } else {
            Toast.makeText(this, JsonTool.getString(tag.toString(), "message"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String obtainTitle() {
        return getString(R.string.wAddCard);
    }
}
