/*
 * Event carrying one int count, fixed at construction and read through getCount.
 */
package com.yi.android.event;

public class RefreshMainDiscoverCountEvent extends BaseEvent {


    int count;

    public RefreshMainDiscoverCountEvent(int count) {
        super();
        this.count =count;
    }

    public int getCount() {
        return count;
    }



}
