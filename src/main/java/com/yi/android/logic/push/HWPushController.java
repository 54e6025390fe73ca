/*
 * Connects to Huawei Mobile Services push and requests a push token, but only on devices this
 * class judges to be Huawei. init builds the HuaweiApiClient, start connects it, and the
 * onConnected callback then asks for the token, which is only logged. destory disconnects the
 * client. Each public method returns at once on a non-Huawei device, so client stays null there.
 * On a Huawei device init must run before start or destory, because both use client without a null
 * check.
 */
package com.yi.android.logic.push;

import android.os.Build;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.yi.android.android.app.YiApplication;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.SystemUtile;
import com.yi.android.utils.java.StringTools;

public class HWPushController implements PushCotrollerInterface {


    /**
     * Compared by exact, lowercase equality in isHwDevice, not by substring.
     */
    private String flag = "huawei";
    static HWPushController instance;


    public static HWPushController getInstance() {
        if (instance == null) {
            instance = new HWPushController();
        }
        return instance;
    }

    HuaweiApiClient client;

    @Override
    public void init() {
        if(!isHwDevice()){
            return;
        }
        // Registers the push API and two listeners. A suspended connection reconnects at once,
        // while a failed connection is only logged and is not retried here.
        client = new HuaweiApiClient.Builder(YiApplication.getInstance().getApplicationContext()).addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {

                Logger.e("华为链接成功");
                // YiApplication asks for the token before start() connects, when getToken can not
                // ask yet; the token is asked for here, once connected.
                getToken();
            }

            @Override
            public void onConnectionSuspended(int i) {
                Logger.e("华为断开");
                // Reconnects straight away, so push resumes without waiting for another start
                // call.
                client.connect();
            }
        }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Logger.e("华为链接失败");
            }
        }).build();

    }

    @Override
    public void start() {
        if(!isHwDevice()){
            return;
        }
        // Skips connect when the client is already connected, so repeated start calls are
        // harmless.
        if (!client.isConnected()) {
            client.connect();
        }
    }

    @Override
    public void getToken() {
        if(!isHwDevice()){
            return;
        }
        try {
            // When the client is not connected this does nothing. onConnected calls the method
            // again once the connection exists. A null client is caught here instead of thrown.
            if (client.isConnected()) {
                HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        Logger.e("华为 token= " + result.getTokenRes().getToken());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destory() {
        if(!isHwDevice()){
            return;
        }
        client.disconnect();
    }


    /**
     * True when the manufacturer, model or brand, lowercased, equals "huawei". For example, BRAND
     * "HUAWEI" matches, but MODEL "huawei p30" does not, so the system check below decides that
     * case. Any exception returns false.
     */
    boolean isHwDevice() {
        try {
            if (Build.MANUFACTURER.toLowerCase().equals(flag) || Build.MODEL.toLowerCase().equals(flag) || Build.BRAND.toLowerCase().equals(flag)) {
                return true;
            }
            // otherwise fall back to the detected system: unknown or EMUI counts as Huawei
            return StringTools.isNullOrEmpty(SystemUtile.getSystem()) || SystemUtile.getSystem().equals("sys_emui");
        } catch (Exception e) {
            return false;
        }
    }
}
