/*
 * Holds an uploaded image's big and small addresses; both can be set, but only bigUrl can be read
 * back.
 */
package com.yi.android.model;

/**
 * 上传后的图片地址
 */
public class UpLoadImageModel extends BaicModel {

    String bigUrl;
    String smallUrl;

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
