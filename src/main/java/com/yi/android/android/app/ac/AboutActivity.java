/*
 * Shows the installed version and checks the server for a newer one; when an update is needed, it
 * reveals a circular progress button. Clicking the button while its progress is 0 starts
 * DownLoadService with the download URL from the VersionModel stored in the intent extra "m".
 * Download broadcasts then drive the button's progress through an inner receiver, which is
 * registered in initView and unregistered in onDestroy.
 */
package com.yi.android.android.app.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.service.DownLoadService;
import com.yi.android.android.app.view.cpb.CircularProgressButton;
import com.yi.android.logic.CommonController;
import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        reiever = new DownLoadReiever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_OK);
        filter.addAction(DOWNLOAD_NOT);
        filter.addAction(DOWNLOAD_VALUE);
        registerReceiver(reiever, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    DownLoadReiever reiever;
    /**
     * The receiver listens only for these exact actions; progress arrives in the int extra
     * "value".
     */
    public static String DOWNLOAD_OK = "com.apk.down.ok";
    public static String DOWNLOAD_NOT = "com.apk.down.not";
    public static String DOWNLOAD_VALUE = "com.apk.down.value";

    @Override
    protected void initData() {
        cpb = (CircularProgressButton) findViewById(R.id.versionViewTv);
        String version = Common.getManifestVisionCode(this);
        TextView versionTv = (TextView) findViewById(R.id.versionTv);
        findViewById(R.id.tv11).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is consumed by returning true, so touches on this view go no
                // further; the ACTION_DOWN case does nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }

                return true;
            }
        });
        versionTv.setText("当前版本：" + version);


        // The button is shown only when the launch intent carries a model whose needUpdate is
        // true.
        if (null != getIntent().getSerializableExtra("m") && ((VersionModel) getIntent().getSerializableExtra("m")).getNeedUpdate()) {
            findViewById(R.id.versionViewTv).setVisibility(View.VISIBLE);
        }
        cpb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 0 is the only state that starts a download. After success (100),
                // failure (-1) or a partial value, clicks do nothing until progress returns to 0.
                if (cpb.getProgress() == 0) {
                    // The download URL comes from the launch intent's model, or from the model
                    // fetched below once it says an update is needed.
                    if (null != getIntent().getSerializableExtra("m")) {
                        VersionModel model = (VersionModel) getIntent().getSerializableExtra("m");
                        Intent intent = new Intent(AboutActivity.this, DownLoadService.class);
                        intent.putExtra("url", model.getDlUrl());
                        startService(intent);
                    }


                }
            }
        });
        CommonController.getInstance().version(new ViewNetCallBack() {
            @Override
            public void onFail(Exception e, Object path, String result) {

            }

            @Override
            public void onData(Serializable serializable, int code, boolean success, Object data) {
                try {
                    String s = data.toString();
                    // The version model is parsed from the "ver" field of the response data.
                    s = JsonTool.getString(s, "ver");
                    VersionModel m = GsonTool.jsonToEntity(s, VersionModel.class);
                    if (m.getNeedUpdate()) {
                        // The button downloads from the launch intent's "m", which a screen
                        // opened by its action lacks; the fetched model takes its place.
                        getIntent().putExtra("m", m);
                        findViewById(R.id.versionViewTv).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse failure, including null data, leaves the button unchanged without
                    // notice.
                    return;
                }

            }

            @Override
            public void onConnectStart(Object path) {
            }

            @Override
            public void onConnectEnd() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reiever);
        super.onDestroy();

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.about);
    }


    private class DownLoadReiever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested separately; a broadcast matches at most one of them.
            if (intent.getAction().equals(DOWNLOAD_OK)) {
                Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_LONG).show();
                cpb.setProgress(100);
            }
            if (intent.getAction().equals(DOWNLOAD_NOT)) {
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
                cpb.refreshDrawableState();
                // A negative progress blocks further clicks, because the click handler requires 0.
                cpb.setProgress(-1);
            }
            if (intent.getAction().equals(DOWNLOAD_VALUE)) {
                // A missing value defaults to 0, which makes the button clickable again.
                int value = intent.getIntExtra("value", 0);
                cpb.setProgress(value);
            }
        }
    }

    CircularProgressButton cpb;
}
