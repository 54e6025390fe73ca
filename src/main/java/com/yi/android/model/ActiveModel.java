/*
 * Mutable holder for one activity entry: an ID, a time, a URL, a dialog background URL, a mode
 * type and a list of promotion buttons. Every field has a plain getter and setter, so it can be
 * built by hand or filled from JSON.
 */
package com.yi.android.model;

import java.util.List;

@SuppressWarnings("all")
public class ActiveModel extends BaseModel{

    String id;
    long time;
    String url;
    String dlgBgUrl;

    /**
     * Button list kept as given; the getter hands back the same list, so changes made by callers
     * show up here.
     */
    List<PromotionBtn> buttons;



    public List<PromotionBtn> getButtons() {
        return buttons;
    }

    public void setButtons(List<PromotionBtn> buttons) {
        this.buttons = buttons;
    }

    /**
     * Declared after the methods but still an ordinary field; it defaults to 0 until setModeType
     * runs or data sets it.
     */
    int modeType;

    public void setDlgBgUrl(String dlgBgUrl) {
        this.dlgBgUrl = dlgBgUrl;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDlgBgUrl() {
        return dlgBgUrl;
    }

    public int getModeType() {
        return modeType;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
