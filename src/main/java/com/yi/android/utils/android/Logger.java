package com.yi.android.utils.android;

import android.util.Log;

/**
 * 日志输出。A null message is printed as "null" (Log rejects null text).
 */
public class Logger {
    static final String TAG = "yi";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void e13(String msg) {
        Log.e(TAG + "13", String.valueOf(msg));
    }

    public static void ee(String msg) {
        Log.e(TAG + "ee", String.valueOf(msg));
    }
}
