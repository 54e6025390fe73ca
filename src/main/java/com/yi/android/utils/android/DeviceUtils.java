/*
 * Reads device facts from Android's Build constants, system settings and the current activity's
 * display, and packs them into one JSONObject through getCollectJson. The small static readers
 * feed that method. screen needs YiApplication's currentAc to be set, and getAndroidId needs the
 * application instance.
 */
package com.yi.android.utils.android;

import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.yi.android.android.app.YiApplication;
import com.yi.android.utils.java.MD5Util;

import org.json.JSONObject;

public class DeviceUtils {

    public static String brand(){
        return Build.BRAND;//手机品牌
    }


    public static String serial(){
        return Build.SERIAL;//序列号
    }

    public static String model(){
        return Build.MODEL;//型号
    }

    public static String getAndroidId(){
        return Settings.System.getString(YiApplication.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String versionRelease(){
        return  Build.VERSION.RELEASE;
    }

    public static  String screen(){
        // Any exception, such as a null currentAc before an activity exists, gives an empty string
        // instead of a size.
        try {
            WindowManager windowManager = YiApplication.getInstance().currentAc.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Width first, then height, so a 1080 by 1920 display gives "1080x1920".
            return point.x+"x"+point.y;
        }catch (Exception e){
            return "";
        }
    }

    public static String netType(){
        return "未知";
    }

    public static JSONObject getCollectJson(){
        JSONObject jsonObject = new JSONObject();
        // If any put throws, the exception is swallowed and the partly filled object is returned,
        // so later keys may be missing.
        try {
            jsonObject.put("deviceBrand",brand());
            // The serial and the Android ID are joined before hashing, so a change in either gives
            // a different deviceId.
            jsonObject.put("deviceId",MD5Util.string2MD5(serial()+getAndroidId()));
            jsonObject.put("deviceModel",model());
            jsonObject.put("deviceManufacturer",Build.MANUFACTURER);
            jsonObject.put("deviceScreen",screen());
            jsonObject.put("osVersion",versionRelease());
            jsonObject.put("deviceNet",netType());
            jsonObject.put("yyzsVersion",Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()));
            jsonObject.put("deviceChannel","office");
            // "android" and the product name are joined with no separator.
            jsonObject.put("osName","android"+Build.PRODUCT);
        }catch (Exception e){

        }
        return jsonObject;
    }

}
