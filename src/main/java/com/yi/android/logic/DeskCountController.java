/*
 * Sets the number badge on the app's launcher icon through ShortcutBadger, using the application
 * context and a shared, lazily created instance.
 */
package com.yi.android.logic;

import com.yi.android.android.app.YiApplication;

import me.leolin.shortcutbadger.ShortcutBadger;

public class DeskCountController {
    static DeskCountController instance;

    public static DeskCountController getInstance() {
        if (instance == null) {
            instance = new DeskCountController();
        }
        return instance;
    }

    public void setDeskCount(int count) {
        ShortcutBadger.applyCount(YiApplication.getInstance().getApplicationContext(),count);
    }
}
