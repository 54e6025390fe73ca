/*
 * Push channels PushFactory chooses between; it never selects oppo.
 */
package com.yi.android.logic.push;

public enum PushDevice {

    hw, xm, oppo, jpush;
}
