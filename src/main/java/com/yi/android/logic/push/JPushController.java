/*
 * Wraps the JPush SDK. init turns debug mode off and initialises JPush with the application
 * context. getToken reads the registration id, stores it in preferences under "jpushId" and asks
 * CommonController to report it. start and destory do nothing.
 */
package com.yi.android.logic.push;

import cn.jpush.android.api.JPushInterface;

import com.base.cach.PreferceManager;
import com.yi.android.android.app.YiApplication;
import com.yi.android.logic.CommonController;
import com.yi.android.utils.java.StringTools;

public class JPushController implements PushCotrollerInterface {
    static JPushController instance;

    public static JPushController getInstance() {
        if (instance == null) {
            instance = new JPushController();
        }
        return instance;
    }

    @Override
    public void init() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(YiApplication.getInstance().getApplicationContext());
    }

    @Override
    public void start() {

    }

    @Override
    public void getToken() {

        String jPushId = JPushInterface.getRegistrationID(YiApplication.getInstance().getApplicationContext());
        // A null or empty id skips both the save and the report, leaving any previously stored
        // "jpushId" untouched.
        if (!StringTools.isNullOrEmpty(jPushId)) {
            PreferceManager.getInsance().saveValueBYkey("jpushId", jPushId);
            CommonController.getInstance().jpush();
        }
    }

    @Override
    public void destory() {

    }
}
