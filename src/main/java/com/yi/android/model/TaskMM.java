/*
 * Task entry in which only name has a setter; the other six fields, including both colour strings
 * and the jump parameter map, are read-only.
 */
package com.yi.android.model;

import java.util.Map;

/**
 * 任务列表的一项。name 为所在分组的标题, 由列表页填入;
 * nativeUrl 为 yyzs:// 跳转, dataParam 为跳转参数; 颜色为 "#333333" 形式。
 */
public class TaskMM extends BaicModel {

    String name;
    String title;
    String titleColor;
    String content;
    String contentColor;
    String nativeUrl;
    /**
     * The getter returns this same map, so changes a caller makes are seen by the model.
     */
    Map<String, String> dataParam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getNativeUrl() {
        return nativeUrl;
    }

    public Map<String, String> getDataParam() {
        return dataParam;
    }
}
