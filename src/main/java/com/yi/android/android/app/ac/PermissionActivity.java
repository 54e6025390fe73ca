/*
 * Shows a settings guide whose layout is chosen at runtime from the device's build fields, and
 * wires its buttons to open system settings screens. initData counts the visit, checks xmFlag
 * before flag, and otherwise falls back to a default layout that opens this app's details
 * settings. onStop writes into the cache whether notifications are enabled.
 */
package com.yi.android.android.app.ac;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.dao.PageDao;
import com.yi.android.utils.android.AppUtils;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.NotificationCheckUtil;

public class PermissionActivity extends BaseActivity {

    /**
     * Lowercase substrings matched against the build manufacturer, model and brand by isHwDevice
     * and isXmDevice.
     */
    private String flag = "huawei";
    private String xmFlag = "xiaomi";


    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        PageDao.getInstance().addOneByPage("permiss");
        // xmFlag is checked first, so a device matching both flags gets the setXm layout; each
        // branch sets its own layout with setContentView.
        if (isXmDevice()) {
            setXm();
            return;
        }
        if (isHwDevice()) {
            setHw();
            return;
        }

        setDefalut();

    }

    @Override
    protected void initEvent() {

    }

    void setXm() {
        setContentView(R.layout.activity_premiss_xm);
        findViewById(R.id.hidenBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Errors from opening the settings screen are caught and ignored, so the user
                    // simply stays on this page.
                    AppUtils.toXmConfigApp(PermissionActivity.this);
                } catch (Exception e) {
                }
            }
        });

        ImageLoader.getInstance(this).displayImage("http://img.appassets.example/dft/app/androidset/xm_power.png", (ImageView) findViewById(R.id.xm_power));
        ImageLoader.getInstance(this).displayImage("http://img.appassets.example/dft/app/androidset/xm_prmiss.png", (ImageView) findViewById(R.id.xm_prmiss));
        ImageLoader.getInstance(this).displayImage("http://img.appassets.example/dft/app/androidset/xm_power.png", (ImageView) findViewById(R.id.xm_power1));


        findViewById(R.id.noticeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.toXmPremiss(PermissionActivity.this);
                } catch (Exception e) {
                }
            }
        });

        // Wired to the same AppUtils.toXmPremiss call as noticeBt.
        findViewById(R.id.powerBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.toXmPremiss(PermissionActivity.this);
                } catch (Exception e) {
                }
            }
        });
    }


    void setHw() {

        setContentView(R.layout.activity_premiss_hw);
        ImageLoader.getInstance(this).displayImage("http://img.appassets.example/dft/app/androidset/hw_start.png", (ImageView) findViewById(R.id.hw_start));
        ImageLoader.getInstance(this).displayImage("http://img.appassets.example/dft/app/androidset/hw_notice.png", (ImageView) findViewById(R.id.hw_notice));


        findViewById(R.id.startBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts a system settings component named directly; if it cannot be started,
                    // the exception is ignored.
                    ComponentName componentName = ComponentName.unflattenFromString("com.huawei" +
                            ".systemmanager/.appcontrol.activity.StartupAppControlActivity");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.noticeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the named notification component cannot be started, this falls back to
                    // AppUtils.toXmPremiss.
                    ComponentName componentName = ComponentName.unflattenFromString("com.huawei" +
                            ".systemmanager/com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (Exception e) {
                    AppUtils.toXmPremiss(PermissionActivity.this);
                }
            }
        });
    }

    void setDefalut() {
        setContentView(R.layout.activity_premiss_defalut);
        findViewById(R.id.hidenBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the platform's application details settings for this package through a
                    // package: URI.
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings" +
                            ".APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(),
                            null));
                    startActivity(localIntent);
                } catch (Exception e) {
                }
            }
        });
        ImageLoader.getInstance(this).displayImage("http://img.appassets" +
                ".example/dft/app/androidset/defalt_notice.png", (ImageView) findViewById(R.id.defalt_notice));
    }

    boolean isHwDevice() {
        try {
            // A match on any of manufacturer, model or brand counts, and lowercasing makes the
            // check case-insensitive, so flag must itself be lowercase. If lowercasing a build
            // field throws, the result is false.
            return Build.MANUFACTURER.toLowerCase().contains(flag) || Build.MODEL.toLowerCase()
                    .contains(flag) || Build.BRAND.toLowerCase().contains(flag);

        } catch (Exception r) {

        }
        return false;
    }


    boolean isXmDevice() {
        try {
            return Build.MANUFACTURER.toLowerCase().contains(xmFlag) || Build.MODEL.toLowerCase()
                    .contains(xmFlag) || Build.BRAND.toLowerCase().contains(xmFlag);

        } catch (Exception r) {

        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen stops, so after the user returns from a settings page, the
        // current notification state is cached under an on or off label.
        boolean open = NotificationCheckUtil.notificationIsOpen(YiApplication.getInstance().getApplicationContext());
        writeCach("消息通知开关", open ? "开" : "关");
    }

    @Override
    protected int getLayoutId() {
        // Base layout id; initData then sets a device-specific layout with setContentView.
        return R.layout.activity_premiss_xm;
    }

    @Override
    public String obtainTitle() {
        return "权限管理";
    }
}
