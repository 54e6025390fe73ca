/*
 * A local two-line message that extends ImMessage; top and bottom are set only by the constructor
 * and cannot change afterwards.
 */
package com.yi.android.model.im;

import android.yi.com.imcore.respone.ImMessage;

/**
 * 只在本地显示的简单消息(上下两行文字), 如新手引导中的模拟会话。
 */
public class ImSimpleMessage extends ImMessage {

    String top;
    String bottom;

    public ImSimpleMessage(String top, String bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }
}
