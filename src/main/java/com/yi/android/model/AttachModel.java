/*
 * Holds five string fields with getters only; which ones are set depends on the kind of
 * attachment, and any may be null.
 */
package com.yi.android.model;

/**
 * 依友圈动态的附件: 图片(bigUrl/littleUrl)、视频(url 为视频地址, bigUrl/littleUrl 为首帧)
 * 或链接(url、title、linkIcoUrl)。
 */
public class AttachModel extends BaicModel {

    String url;
    String bigUrl;
    String littleUrl;
    String title;
    String linkIcoUrl;

    public String getUrl() {
        return url;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public String getLittleUrl() {
        return littleUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkIcoUrl() {
        return linkIcoUrl;
    }
}
