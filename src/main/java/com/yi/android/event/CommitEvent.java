/*
 * Event with one boolean, set only in the constructor and read through isClose.
 */
package com.yi.android.event;

public class CommitEvent extends BaseEvent
{
    boolean isClose;//是否需要关闭界面
    public CommitEvent(boolean isClose)
    {
        this.isClose=isClose;
    }

    public boolean isClose() {
        return isClose;
    }

}
