/*
 * Collects a six-digit password and submits a withdrawal of an amount to a bank card. initData
 * reads the card and amount from the launching intent. The digit keys fill the six boxes in order,
 * and the delete key empties the newest one. Filling the sixth box sends the withdrawal through
 * WalletController with this activity as the callback. onData then either opens the success screen
 * with the returned flow id, or shows the server message and clears the boxes.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.UMController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.CardBankModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class WalletBalanceTXActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {


    public WalletBalanceTXActivity() {

    }

    @Bind(R.id.pTv0)
    TextView pTv0;
    @Bind(R.id.pTv1)
    TextView pTv1;
    @Bind(R.id.pTv2)
    TextView pTv2;
    @Bind(R.id.pTv3)
    TextView pTv3;
    @Bind(R.id.pTv4)
    TextView pTv4;
    @Bind(R.id.pTv5)
    TextView pTv5;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.bankTv)
    TextView bankTv;
    @Bind(R.id.valueTv)
    TextView valueTv;
    @Bind(R.id.forgetTv)
    TextView forgetTv;
    /**
     * Card read from intent extra "m". Its bank name and card number feed both the label and the
     * withdraw call.
     */
    CardBankModel model;


    /**
     * Amount text read from intent extra "b". It is shown as-is and sent unchanged to the withdraw
     * call.
     */
    String momey;


    /**
     * The same six boxes in entry order and in reverse. Digit keys fill from the front of the
     * first array; the delete key clears from the front of the second.
     */
    TextView[] passwordViews;
    TextView[] reversePasswordViews;

    protected void initView() {
        ButterKnife.bind(this);
        findViewById(R.id.tv0).setOnClickListener(this);
        findViewById(R.id.tv1).setOnClickListener(this);
        findViewById(R.id.tv2).setOnClickListener(this);
        findViewById(R.id.tv3).setOnClickListener(this);
        findViewById(R.id.tv4).setOnClickListener(this);
        findViewById(R.id.tv5).setOnClickListener(this);
        findViewById(R.id.tv6).setOnClickListener(this);
        findViewById(R.id.tv7).setOnClickListener(this);
        findViewById(R.id.tv8).setOnClickListener(this);
        findViewById(R.id.tv9).setOnClickListener(this);
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMController.getInstance().count(UMController.tx_forget_pas_click);
                IntentTool.walletFindPas(WalletBalanceTXActivity.this);
            }
        });

        // delete key: clears the last entered digit
        findViewById(R.id.ivd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boxes only fill left to right, so the first non-empty box seen from pTv5
                // backwards holds the newest digit. When every box is empty, nothing changes.
                for (TextView tv : reversePasswordViews) {
                    if (!StringTools.isNullOrEmpty(tv.getText().toString())) {
                        tv.setText("");
                        break;
                    }
                }
            }
        });

        // Built after ButterKnife.bind so the arrays hold the bound views; onClick and the delete
        // key read them.
        passwordViews = new TextView[]{pTv0, pTv1, pTv2, pTv3, pTv4, pTv5};
        reversePasswordViews = new TextView[]{pTv5, pTv4, pTv3, pTv2, pTv1, pTv0};
    }

    protected void initEvent() {
    }

    protected void initData() {
        model = (CardBankModel) getIntent().getSerializableExtra("m");
        momey = getIntent().getStringExtra("b");
        nameTv.setText(UserController.getInstance().getName());
        // The label is the bank name plus the last four characters of the card number; for
        // example, card number 6222001234 shows as "(1234)" after the bank name.
        bankTv.setText(model.getBankName() + "(" + model.getCardNo().substring(model.getCardNo().length() - 4, model.getCardNo().length()) + ")");
        valueTv.setText(momey);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_balance_pay;
    }

    public String obtainTitle() {
        return getResources().getString(R.string.wConfireCharageInfor);
    }


    @Override
    public void onClick(View view) {
        // The pressed key's tag supplies the digit text, so each digit key view needs a tag.
        String v = view.getTag().toString();
        for (TextView tv : passwordViews) {
            if (StringTools.isNullOrEmpty(tv.getText().toString())) {
                tv.setText(v);
                // Reaching pTv5 means all six boxes are full. For example, keys 1,2,3,4,5,6 build
                // "123456", which is sent with the card and the amount.
                if (tv == pTv5) {
                    StringBuilder pas = new StringBuilder();
                    for (TextView tv1 : passwordViews) {
                        pas.append(tv1.getText().toString());
                    }
                    WalletController.getInstance().withdraw(this, model.getBankName(), model.getCardNo(), momey, pas.toString());

                }
                break;
            }
        }
    }

    @Override
    public void onConnectStart(Object issusObj) {

    }

    @Override
    public void onData(Serializable objs, int type, boolean isCache, Object response) {
        // A code of 0 means success. The flow id is read from the nested withdrawBill object and
        // handed to the success screen before this screen closes.
        if (JsonTool.getInt(response.toString(), "code") == 0) {
            String id = JsonTool.getString(JsonTool.getString(response.toString(), "withdrawBill"), "flowId");

            Toast.makeText(this, "提现成功", Toast.LENGTH_LONG).show();
            IntentTool.walletpaySuccessMain(this, id);
            finish();
        } else {
            Toast.makeText(this, JsonTool.getString(response.toString(), "message"), Toast.LENGTH_LONG).show();
            // For any other code, every box is emptied so that the next key press starts a new
            // password.
            for (TextView tv : passwordViews) {
                tv.setText("");
            }
        }

    }

    @Override
    public void onFail(Exception e, Object issusObj, String type) {

    }

    @Override
    public void onConnectEnd() {

    }
}
