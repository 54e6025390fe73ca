/*
 * Mutable settings for one API call: an int id, the actioin string, a method code, and flags for
 * caching, headers, login and UI feedback. Every field has a getter and a setter. The empty
 * constructor leaves ints at 0 and flags at false, so an unset method reads as GET.
 */
package com.yi.android.model;

import java.io.Serializable;

/**
 * 接口属性: HttpManager.createBean 填写, ConnectTool / BaseNetImpl 读取。
 * method 取 HttpMethod 的值 (0 GET, 1 POST)。
 */
public class HttpConfigBean implements Serializable {
    int id;
    boolean showToast;
    String actioin;
    /**
     * Only 0 and 1 have a meaning given; any other value is stored unchecked.
     */
    int method;
    boolean cach;
    boolean header;
    /**
     * Like every flag here, it is false unless set, so a fresh bean asks for no login, toast,
     * dialog or notification.
     */
    boolean needLogin;
    boolean showLoadDialog;
    boolean showNotify;

    public HttpConfigBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public String getActioin() {
        return actioin;
    }

    public void setActioin(String actioin) {
        this.actioin = actioin;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public boolean isCach() {
        return cach;
    }

    public void setCach(boolean cach) {
        this.cach = cach;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isShowLoadDialog() {
        return showLoadDialog;
    }

    public void setShowLoadDialog(boolean showLoadDialog) {
        this.showLoadDialog = showLoadDialog;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }
}
