/*
 * Menu screen for the wallet password, with one row to change it and one to recover it. Each tap
 * records a count through UMController, opens the matching screen through IntentTool and then
 * finishes, so pressing back from the next screen skips this menu. The network callbacks and
 * onActivityResult take no action here.
 */
package com.yi.android.android.app.ac.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.UMController;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;

public class WalletPassManagerActivity extends BaseActivity implements View.OnClickListener, ViewNetCallBack {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_pas_manager;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        findViewById(R.id.updateLayout).setOnClickListener(this);
        findViewById(R.id.findLayout).setOnClickListener(this);
    }
    @Override
    protected void initData() {
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.wPassManager);
    }

    @Override
    public void onClick(View view) {
        // Only the two rows are registered with this listener; any other id falls through the
        // switch without action.
        switch (view.getId()){
//            修改密码
            case R.id.updateLayout:
                UMController.getInstance().count(UMController.wallent_pass_update);
                IntentTool.walletSafePassManagerPas(this);
                // Finishing straight after starting the next screen removes this menu from the
                // back stack.
                this.finish();
                break;
//            找回密码
            case R.id.findLayout:
                UMController.getInstance().count(UMController.wallent_find_pas);
                IntentTool.walletFindPas(this);
                this.finish();
                break;
        }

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

    }

}
