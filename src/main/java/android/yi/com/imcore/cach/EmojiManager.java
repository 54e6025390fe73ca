/*
 * Keeps one string in a private SharedPreferences file under a fixed key, inside a lazily created
 * singleton. saveData writes the string and getData reads it. setContext must be called first:
 * with a null context the exception is caught, so saveData does nothing and getData returns an
 * empty string.
 */
package android.yi.com.imcore.cach;

import android.content.Context;
import android.content.SharedPreferences;

public class EmojiManager {
    static EmojiManager instance;

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
            return instance;
        }
        return instance;
    }

    static String TAG = "EmojiManager".toUpperCase();

    private Context context;

    private String SYSTEM_CACHE = "YY_IM_EMOJI";
    private String USER_TOKEN_KEY = "YY_EMOJI";

    public void setContext(Context context) {
        this.context = context;
    }


    public void saveData(String s) {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(this.USER_TOKEN_KEY, s);
            // commit writes synchronously, so a getData call straight after sees the new value.
            editor.commit();

        } catch (Exception e) {
        }
    }

    public String getData() {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(this.SYSTEM_CACHE, context.MODE_PRIVATE);
            return sharedPreferences.getString(this.USER_TOKEN_KEY, "");


        } catch (Exception e) {
            return "";
        }
    }

}
