/*
 * Result screen shown after a withdrawal, with one button to go back and one to open the
 * transaction detail. Setting up the view posts a DiagListEvent through EventManager and attaches
 * both buttons to onClick. Each button records a UMController count before it acts.
 */
package com.yi.android.android.app.ac.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.event.DiagListEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UMController;
import com.yi.android.utils.android.IntentTool;

public class WalletBalanceTXSuccessActivity extends BaseActivity implements View.OnClickListener {


    public WalletBalanceTXSuccessActivity() {
    }


    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().post(new DiagListEvent());
        findViewById(R.id.sumbBtn).setOnClickListener(this);
        findViewById(R.id.mxBtn).setOnClickListener(this);

    }

    protected void initEvent() {
    }

    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_balance_pay_success;
    }

    public String obtainTitle() {
        return getResources().getString(R.string.wConfireCharageSuccess);
    }


    @Override
    public void onClick(View view) {
        // Both branches close this screen. mxBtn first opens the pay detail with 2 and the "id"
        // extra from the launching intent; that extra is null if the intent did not supply it.
        switch (view.getId()) {
            case R.id.sumbBtn:
                UMController.getInstance().count(UMController.tx_suc_back_main);
                finish();
                break;

            case R.id.mxBtn:
                UMController.getInstance().count(UMController.tx_suc_back_detail);
                IntentTool.walletPayDetail(this, 2, getIntent().getStringExtra("id"),null);
                finish();
                break;
        }
    }
}
