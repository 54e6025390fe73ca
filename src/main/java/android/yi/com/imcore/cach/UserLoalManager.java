/*
 * Keeps the logged-in user's token and ID as strings in a private SharedPreferences file, inside a
 * lazily created singleton. setContext must run first, and YiIm.init does this. Without a context,
 * every save is silently dropped and every getter returns an empty string, because exceptions are
 * caught. An empty result therefore means either no stored value or no context. clearUserData
 * wipes this file, resets three refresh timestamps and empties the IM caches.
 */
package android.yi.com.imcore.cach;

import android.content.Context;
import android.content.SharedPreferences;
import android.yi.com.imcore.cach.database.ImDao;

public class UserLoalManager {
    static UserLoalManager instance;

    public static UserLoalManager getInstance() {
        if (instance == null) {
            instance = new UserLoalManager();
            return instance;
        }
        return instance;
    }

    static String TAG = "UserLoalManager".toUpperCase();

    private Context context;

    private String SYSTEM_CACHE = "YY_IM";
    //真实用户token
    private String USER_TOKEN_KEY = "YY_USER_TOKEN";
    private String USER_ID_KEY = "YY_USER_ID";

    public void setContext(Context context) {
        this.context = context;
    }


    public void saveToken(String s) {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(this.USER_TOKEN_KEY, s);
            editor.commit();

        } catch (Exception e) {
        }
    }

    public void saveID(String s) {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(this.USER_ID_KEY, s);
            editor.commit();

        } catch (Exception e) {
        }
    }

    public String getUserID() {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            // Both a missing key and a failed lookup give an empty string.
            return sharedPreferences.getString(this.USER_ID_KEY, "");


        } catch (Exception e) {
            return "";
        }
    }

    public String getUserToken() {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            return sharedPreferences.getString(this.USER_TOKEN_KEY, "");


        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The file is cleared through the passed Context. The two keys are then rewritten as empty
     * strings through the stored context field.
     */
    public void clearUserData(Context context) {

        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
            saveToken("");
            saveID("");
            // These three PreferceManager timestamps are reset to 0. ImDao.removeAllUser resets
            // fsFreshTime to 0 in the same way.
            PreferceManager.getInsance().saveLongValueBYkey("fsFreshTime", 0L);
            PreferceManager.getInsance().saveLongValueBYkey("conFreshTime", 0L);
            PreferceManager.getInsance().saveLongValueBYkey("conNewFreshTime", 0L);
            // An exception at any step skips the remaining steps silently, and steps already done
            // are not undone.
            ImDao.getInstance().removeAllCach();
        } catch (Exception e) {
        }
    }

}
