// Stand-in for Huawei Mobile Services push (com.huawei.hms.support.api.push.PushReceiver): a BroadcastReceiver that
// hands each push broadcast to the method a subclass overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Broadcasts (declare these actions on the subclass's receiver in the manifest):
 * REGISTRATION with the String extra "device_token" → onToken; RECEIVE with the byte[] extra
 * "msg_data" (and "device_token") → onPushMsg; PUSH_STATE with the boolean extra "push_state" →
 * onPushState; CLICK → onEvent(NOTIFICATION_OPENED).
 */
public class PushReceiver extends BroadcastReceiver {

    static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_MSG = "msg_data";
    static final String EXTRA_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, extras.getByteArray(EXTRA_MSG), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_STATE, false));
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    /**
     * Passes the message on to onPushMsg(Context, byte[], String) and reports it handled.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        if (msg != null) {
            onPushMsg(context, msg, extras.getString(EXTRA_TOKEN));
        }
        return true;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
