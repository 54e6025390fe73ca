// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * Nothing registers: the app has no MiPush receiver, so a registration id would reach no one.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
