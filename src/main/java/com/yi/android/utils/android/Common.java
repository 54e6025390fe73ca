package com.yi.android.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import com.yi.android.android.app.YiApplication;

import java.util.regex.Pattern;

public class Common {

    /**
     * The app's version name from the manifest (e.g. "2.7.3"); "" if it cannot be read.
     */
    public static String getManifestVisionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机号: 11 digits starting with 1 and 3-9, e.g. "13800138000".
     */
    public static boolean isMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Opens the dialer with the number filled in (the user still presses call).
     */
    public static void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YiApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    public static String getAndroidId() {
        return getandroidID(YiApplication.getInstance().getApplicationContext());
    }

    public static String getandroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
