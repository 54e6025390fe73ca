/*
 * Broadcast receiver whose onReceive returns without reading the context or the intent.
 */
package com.yi.android.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemRecieve extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {







    }



}
