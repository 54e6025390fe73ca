/*
 * Unread event whose type is fixed in the constructor. Its count, 0 by default, is set through a
 * chaining setter, e.g. new MeUnReadEvent(t).setCount(3).
 */
package com.yi.android.event;

public class MeUnReadEvent extends BaseEvent {


    int count = 0;
    int type;

    public int getCount() {
        return count;
    }

    public MeUnReadEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public MeUnReadEvent(int type) {
        this.type = type;

    }


    public int getType() {
        return type;
    }
}
