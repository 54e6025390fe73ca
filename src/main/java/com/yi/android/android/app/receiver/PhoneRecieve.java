package com.yi.android.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.yi.com.imcore.YiIm;

import com.yi.android.utils.android.Logger;

/**
 * Screen on, screen off and unlock, registered by YiApplication for the life of the process. When
 * the screen comes back on or the phone is unlocked, the IM polling service is started again, in
 * case the system stopped it while the screen was off; a start on a running service does nothing.
 */
public class PhoneRecieve extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Logger.e("PhoneRecieve " + action);
        if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {
            try {
                YiIm.getIm().startHeart(context);
            } catch (Exception e) {
                // Starting a service from the background is refused on Android 8 and later.
            }
        }
    }
}
