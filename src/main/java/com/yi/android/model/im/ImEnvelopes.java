/*
 * Serializable red-packet display data: title, two descriptions, footer, icon URL, pre-order id
 * and amount. Each is a String with a matching getter and setter that pass the value through
 * unchanged.
 */
package com.yi.android.model.im;

import java.io.Serializable;

public class ImEnvelopes implements Serializable{
    String title;//红包标题（app的字段）
    String desc;//app的字段
    String desc2;//app字段
    String footer;//底部说明
    String icoUrl;//图标
    String prerpId;//预下单号

    /**
     * The amount is a String, so no numeric parsing, rounding or validation happens here; callers
     * must format and parse it themselves.
     */
    String money;

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getPrerpId() {
        return prerpId;
    }

    public void setPrerpId(String prerpId) {
        this.prerpId = prerpId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
