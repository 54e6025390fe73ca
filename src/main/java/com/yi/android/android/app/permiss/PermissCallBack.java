/*
 * Declares a single no-argument callback, finishAllPermiss, for implementers.
 */
package com.yi.android.android.app.permiss;

public interface PermissCallBack {

    void finishAllPermiss();

}
