/*
 * Lazily created singleton that passes each long-value save and read, unchanged, to the app-wide
 * key-value store, so a key that was never saved reads back as 0.
 */
package android.yi.com.imcore.cach;

/**
 * IM模块的长整型偏好值（刷新时间等），存在应用的com.base.cach.PreferceManager里（文件"SYSTEM_CACHE"）。
 */
public class PreferceManager {
    static PreferceManager instance;

    public static PreferceManager getInsance() {
        if (instance == null) {
            instance = new PreferceManager();
        }
        return instance;
    }

    public void saveLongValueBYkey(String key, long value) {
        com.base.cach.PreferceManager.getInsance().saveLongValue(key, value);
    }

    public long getLongValueBYkey(String key) {
        return com.base.cach.PreferceManager.getInsance().getLongValue(key);
    }
}
