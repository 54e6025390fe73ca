/*
 * Payment screen that, in its shown code, reads the "id" intent extra into consReqId in initData
 * and does no view or event setup of its own.
 */
package com.yi.android.android.app.ac;

import com.base.activity.BaseActivity;
import com.yi.android.R;

public class PayPrewActivity extends BaseActivity {
    String consReqId;

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.pay);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the intent has no "id" extra.
        consReqId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_pre;
    }

}
