package com.yi.android.utils.android;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the vendor system the app runs on from its build properties.
 */
public class SystemUtile {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * "sys_emui", "sys_miui", "sys_flyme", or "" when the system is none of them.
     */
    public static String getSystem() {
        if (!isEmpty(getProperty("ro.build.version.emui"))
                || !isEmpty(getProperty("ro.build.hw_emui_api_level"))) {
            return SYS_EMUI;
        }
        if (!isEmpty(getProperty("ro.miui.ui.version.code"))
                || !isEmpty(getProperty("ro.miui.ui.version.name"))) {
            return SYS_MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return SYS_FLYME;
        }
        return "";
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
