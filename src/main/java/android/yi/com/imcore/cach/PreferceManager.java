package android.yi.com.imcore.cach;

import android.content.Context;
import android.content.SharedPreferences;
import android.yi.com.imcore.configer.ContextManager;

/**
 * IM模块的长整型偏好值（刷新时间等），与应用的com.base.cach.PreferceManager共用文件"SYSTEM_CACHE"。
 */
public class PreferceManager {
    static PreferceManager instance;

    public static PreferceManager getInsance() {
        if (instance == null) {
            instance = new PreferceManager();
        }
        return instance;
    }

    private String SYSTEM_CACHE = "SYSTEM_CACHE";

    private SharedPreferences getPreferences() {
        return ContextManager.getInstance().getContext().getSharedPreferences(SYSTEM_CACHE, Context.MODE_PRIVATE);
    }

    public void saveLongValueBYkey(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongValueBYkey(String key) {
        return getPreferences().getLong(key, 0L);
    }
}
