/*
 * Registers the app with Xiaomi push through MiPushClient, using the class's app id and key
 * constants. Registration happens only in init. start, getToken and destory are empty, so this
 * class never fetches or stores a token.
 */
package com.yi.android.logic.push;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.yi.android.android.app.YiApplication;

public class XiaomiPushController implements PushCotrollerInterface {

    private static final String APP_ID = "XIAOMI_APP_ID";

    private static final String APP_KEY = "XIAOMI_APP_KEY";
    static XiaomiPushController instance;

    public static XiaomiPushController getInstance() {
        if (instance == null) {
            instance = new XiaomiPushController();
        }
        return instance;
    }

    @Override
    public void init() {
        MiPushClient.registerPush(YiApplication.getInstance().getApplicationContext(), APP_ID, APP_KEY);
    }

    @Override
    public void start() {

    }

    @Override
    public void getToken() {

    }

    @Override
    public void destory() {

    }
}
