package com.yi.android.utils.android;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationCheckUtil {

    /**
     * Whether the user lets this app show notifications.
     */
    public static boolean notificationIsOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
