/*
 * Share settings response that extends BaseModel, so it carries code and message alongside eight
 * share fields. Those fields have getters only, and which of them apply is chosen by type.
 */
package com.yi.android.model;

/**
 * 分享配置。type: 0 不能分享; 1、2 分享链接(title、desc、value 为链接、icon);
 * 3 分享 value 指向的图片; 4 分享海报(text、qrtext 与二维码 qrurl)。
 */
public class ShareConModel extends BaseModel {

    int type;
    String title;
    String desc;
    String value;
    String icon;
    String text;
    String qrtext;
    String qrurl;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getQrtext() {
        return qrtext;
    }

    public String getQrurl() {
        return qrurl;
    }
}
