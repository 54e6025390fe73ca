/*
 * Event carrying a view id string, which is empty rather than null until setViewId is called.
 */
package com.yi.android.event;

public class UnReadDisEvent extends BaseEvent {

    //通知id  刷新能显示的
    String viewId = "";

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
