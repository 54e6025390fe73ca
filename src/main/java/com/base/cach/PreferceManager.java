package com.base.cach;

import android.content.Context;
import android.content.SharedPreferences;

import com.yi.android.android.app.YiApplication;

/**
 * 应用的键值存储 (SharedPreferences "SYSTEM_CACHE"), kept across restarts. The IM core's
 * android.yi.com.imcore.cach.PreferceManager keeps its long values (e.g. "fsFreshTime") here.
 */
public class PreferceManager {
    static PreferceManager instance;
    private static final String SYSTEM_CACHE = "SYSTEM_CACHE";

    public static PreferceManager getInsance() {
        if (instance == null) {
            instance = new PreferceManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return YiApplication.getInstance().getApplicationContext().getSharedPreferences(SYSTEM_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key was never saved.
     */
    public String getValueBYkey(String key) {
        return getPreferences().getString(key, "");
    }

    public void saveValueBYkey(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public void saveLongValue(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    /**
     * 0 when the key was never saved.
     */
    public long getLongValue(String key) {
        return getPreferences().getLong(key, 0L);
    }

    /**
     * Removes every key of the file (the IM core's refresh times too).
     */
    public void clearTable() {
        getPreferences().edit().clear().commit();
    }
}
