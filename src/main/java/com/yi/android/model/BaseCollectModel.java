/*
 * One favourite entry whose seven fields have getters only.
 */
package com.yi.android.model;

/**
 * 收藏列表的一条。type 为 "cse"(病历)、"view_favorite"(动态)、"image"、"video" 等;
 * param 为收藏对象的 JSON 文本。
 */
public class BaseCollectModel extends BaicModel {

    String id;
    String type;
    String title;
    String creater;
    /**
     * Returned as a raw long by getCollectDate; formatting is left to the caller.
     */
    long collectDate;
    String iconUrl;
    /**
     * Kept as a raw string, so a reader has to parse it according to type.
     */
    String param;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCreater() {
        return creater;
    }

    public long getCollectDate() {
        return collectDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getParam() {
        return param;
    }
}
