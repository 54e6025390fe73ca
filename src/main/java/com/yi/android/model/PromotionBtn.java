/*
 * Hotspot definition with float geometry, a target address and string parameters, all with getters
 * only.
 */
package com.yi.android.model;

import java.util.Map;

/**
 * 活动图上的热区按钮。left、top、width、height 为相对图片宽度的比例;
 * url 为跳转地址(http 或 yyzs://), param 为附加参数。
 */
public class PromotionBtn extends BaicModel {

    /**
     * All four values are multiplied by the displayed image width; for example, a left of 0.25 on
     * an image 1080 pixels wide is 270 pixels.
     */
    float left;
    float top;
    float width;
    float height;
    String url;
    Map<String, String> param;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
