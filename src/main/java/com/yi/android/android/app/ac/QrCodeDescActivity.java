/*
 * Shows a static description screen from the activity_qr_desc layout. Its only behaviour is the OK
 * button, which calls IntentTool.prefectInfor and then closes the screen. The data and event hooks
 * are empty, and the title is an empty string.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.utils.android.IntentTool;

public class QrCodeDescActivity extends BaseActivity {
    @Override
    protected void initView() {
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 检测 是否完善资料
                 */
                IntentTool.prefectInfor(QrCodeDescActivity.this);
                finish();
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
    public String obtainTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_desc;
    }
}
