/*
 * Share settings: int switches for sharing cases, the app and schedules, plus an agreement link,
 * an image base link, and WeChat link, title and description for case and app sharing. Only
 * shareCase and shareApp have setters, and the rest are read-only here.
 */
package com.yi.android.model;

public class ShareConfigModel extends BaicModel {
    /**
     * 微信服务端的RegisterApp配置(个人信息-分享设置)
     */
    int shareCase;
    /**
     * Like shareCase, an int switch that can be read and set.
     */
    int shareApp;
    String regAgreementUrl;
    String imageBaseUrl;

    /**
     * Case sharing and app sharing each have their own link, title and description fields, read
     * through matching getters.
     */
    String weixinShareCaseUrl;
    String weixinShareAppUrlAndroid;
    String weixinShareCaseTitle;
    String weixinShareAppTitle;
    String weixinShareCaseDesc;
    String weixinShareAppDesc;

    public String getRegAgreementUrl() {
        return regAgreementUrl;
    }


    /**
     * 出行计划
     */
    int shareSchedule;

    public int getShareSchedule() {
        return shareSchedule;
    }

    public int getShareCase() {
        return shareCase;
    }

    public void setShareCase(int shareCase) {
        this.shareCase = shareCase;
    }

    public int getShareApp() {
        return shareApp;
    }

    public void setShareApp(int shareApp) {
        this.shareApp = shareApp;
    }

    public String getWeixinShareCaseUrl() {
        return weixinShareCaseUrl;
    }


    public String getWeixinShareCaseTitle() {
        return weixinShareCaseTitle;
    }


    public String getWeixinShareAppTitle() {
        return weixinShareAppTitle;
    }


    public String getWeixinShareAppUrlAndroid() {
        return weixinShareAppUrlAndroid;
    }

    public String getWeixinShareCaseDesc() {
        return weixinShareCaseDesc;
    }

    public String getWeixinShareAppDesc() {
        return weixinShareAppDesc;
    }


    public String getImageBaseUrl() {
        return imageBaseUrl;
    }
}
