/*
 * Serializable item with a type that defaults to 0, a title, and a creation time stored as a long.
 */
package com.yi.android.model;

import java.io.Serializable;

public class ImGiftMeeItem implements Serializable {

    int type = 0;
    String title;
    long createTime;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }
}
