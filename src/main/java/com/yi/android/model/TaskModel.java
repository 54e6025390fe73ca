/*
 * Carries a task entry's title, content, their colors, an image URL, a native URL and a typed
 * payload, all read through getters only. The package-private fields can be filled only by code in
 * this package or by reflective deserialization.
 */
package com.yi.android.model;

import java.io.Serializable;

public class TaskModel implements Serializable {
    String title;
    String content;

    String titleColor;
    String contentColor;
    String nativeUrl;
    String imgUrl;

    /**
     * Returned unchanged; nothing here ties its values to the kind of object held in dataParam.
     */
    int dataType;
    Object dataParam;

    public String getNativeUrl() {
        return nativeUrl;
    }

    public Object getDataParam() {
        return dataParam;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }
}
