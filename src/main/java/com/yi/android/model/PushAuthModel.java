/*
 * Holds one int flag that is -1 until set and is read through getIsOk.
 */
package com.yi.android.model;

import java.io.Serializable;

/**
 * 功能描述：用于判断token异常时某些页面是否显示提示信息
 */

public class PushAuthModel implements Serializable {
    int isOk = -1;

    public int getIsOk() {
        return isOk;
    }
}
