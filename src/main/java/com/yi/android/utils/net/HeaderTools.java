/*
 * Builds the common HTTP headers for a request: the user token, device information as
 * Base64-encoded JSON, and a User-Agent carrying the app value, device model and Android release.
 * The configer and param arguments are not read.
 */
package com.yi.android.utils.net;

import android.os.Build;

import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.DeviceUtils;
import com.yi.android.utils.android.binary.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 请求头通用信息
 */
public class HeaderTools {

    /**
     * 根据请求拼装 header
     *
     * @param configer 接口属性
     * @param param    参数
     */
    public static HashMap<String, String> getHeaderByConfig(HttpConfig configer, Map<String, Object> param) {
        HashMap<String, String> map = new HashMap<>();
        map.put("X-YY-TOKEN", UserController.getInstance().getToken());
        try {
            Base64 base64 = new Base64();
            // If collecting or encoding the device JSON throws, the X-YY-DEVICE header is left out
            // and the other headers are still returned.
            String device = new String(base64.encode(DeviceUtils.getCollectJson().toString().getBytes()));
            map.put("X-YY-DEVICE", device);
        } catch (Exception e) {

        }
        // With getManifestVisionCode returning 12, model M1 and release 9, this gives
        // YiyiAPP/12(Android;ANDROID M1;9).
        String header = "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(Android;ANDROID " + Build.MODEL + ";" + Build.VERSION.RELEASE + ")";
        map.put("User-Agent", header);
        return map;
    }
}
