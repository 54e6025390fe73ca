package com.yi.android.utils.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system pages where the user grants this app its permissions.
 */
public class AppUtils {

    /**
     * MIUI's permission editor for this app; elsewhere the app's details page.
     */
    public static void toXmPremiss(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            toXmConfigApp(activity);
        }
    }

    /**
     * The system's details page of this app (permissions, notifications, battery).
     */
    public static void toXmConfigApp(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
