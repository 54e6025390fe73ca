/*
 * Offers an app update described by the VersionModel passed as extra "m", and then downloads and
 * installs it. The download button checks storage permission, asking for it if needed, before it
 * starts DownLoadService with the model's download URL. Progress, success and failure arrive as
 * broadcasts to a receiver registered in onCreate. The downloaded file's path arrives as an
 * EventBus event, which opens the installer. If installs from this app are not yet allowed, the
 * system setting is opened first, and onActivityResult installs afterwards.
 */
package com.yi.android.android.app.ac.version;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.android.app.service.DownLoadService;
import com.yi.android.android.app.view.NumberProgressBar;
import com.yi.android.event.DowLoadEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.java.StringTools;

import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends Activity {
    VersionModel m;
    TextView tv_title, tv_update_info;
    View btn_ok, ll_close;
    NumberProgressBar npb;

    /**
     * Broadcast actions the receiver filters on; the progress broadcast carries its percentage in
     * the int extra "value".
     */
    public static String DOWNLOAD_OK = "com.apk.down.ok";
    public static String DOWNLOAD_NOT = "com.apk.down.not";
    public static String DOWNLOAD_VALUE = "com.apk.down.value";
    DownLoadReiever1 reiever;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
        ll_close = findViewById(R.id.ll_close);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        npb = (NumberProgressBar) findViewById(R.id.npb);
        // The caller must supply "m", because the title line right after this reads it without a
        // null check.
        m = (VersionModel) getIntent().getSerializableExtra("m");

        tv_title.setText("是否要升级到" + m.getLatestVersion() + "版本？");
        tv_update_info.setText(m.getRemark());
        // A forced update hides the close control, leaving only the download path.
        ll_close.setVisibility(m.getForceUpdate() ? View.GONE : View.VISIBLE);
        reiever = new DownLoadReiever1();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_OK);
        filter.addAction(DOWNLOAD_NOT);
        filter.addAction(DOWNLOAD_VALUE);
        registerReceiver(reiever, filter);
        EventManager.getInstance().register(this);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the permission check; onDeny shows it again so the
                // user can retry.
                btn_ok.setVisibility(View.GONE);
                npb.setVisibility(View.VISIBLE);
                if (PermissUtil.hasPermniss(VersionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(VersionActivity.this, DownLoadService.class);
                    intent.putExtra("url", m.getDlUrl());
                    startService(intent);
                } else {
                    PermissUtil.checkSingleCamerPermniss(VersionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            btn_ok.setVisibility(View.VISIBLE);
                            npb.setVisibility(View.GONE);
                            // When the system will no longer show a rationale, the app's settings
                            // page is opened so the permission can be granted by hand.
                            if (!PermissUtil.rationalePermiss(VersionActivity.this, permission)) {
                                PermissUtil.appDetail(VersionActivity.this);
                            }
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Intent intent = new Intent(VersionActivity.this, DownLoadService.class);
                            intent.putExtra("url", m.getDlUrl());
                            startService(intent);
                        }
                    });
                }
            }
        });
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every case, so the prompt can only be left through the close control
        // or after an install.
        if (keyCode == (KeyEvent.KEYCODE_BACK)) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Both the receiver and the EventBus registration made in onCreate are released here.
        unregisterReceiver(reiever);
        EventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It stores the path first so onActivityResult can still install if
     * the settings screen has to be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DowLoadEvent event) {
        path = event.getPath();
        if (PermissUtil.canRequestPackageInstalls(this)) {
            PermissUtil.installPage(this, path);
            finish();
        } else {
            try {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Request code 10086 is the one onActivityResult matches to retry the install.
                startActivityForResult(intent, 10086);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stays empty until a download event arrives; onActivityResult installs only when it is
     * non-empty.
     */
    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs on return from the settings screen whatever the result code, so a user who did
        // not grant the permission still reaches the installer call.
        if (requestCode == 10086 && !StringTools.isNullOrEmpty(path)) {
            PermissUtil.installPage(this, path);
            finish();
        }
    }

    private class DownLoadReiever1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DOWNLOAD_OK)) {
                Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_LONG).show();
                npb.setProgress(100);
            }
            // The three checks are independent ifs, and each broadcast matches at most one action.
            if (intent.getAction().equals(DOWNLOAD_NOT)) {
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
                // Failure resets the bar to 0 and shows the button again; the bar itself stays
                // visible.
                npb.refreshDrawableState();
                npb.setProgress(0);
                btn_ok.setVisibility(View.VISIBLE);
            }
            if (intent.getAction().equals(DOWNLOAD_VALUE)) {
                // A missing "value" extra counts as 0 progress.
                int value = intent.getIntExtra("value", 0);
                Logger.e("value" + value);
                npb.setProgress(value);
            }
        }
    }
}
