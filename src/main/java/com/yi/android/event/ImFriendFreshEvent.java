/*
 * Named IM event with an int type set at construction; no getter exists, so only code in this
 * package reads it.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.BaseImEvent;

public class ImFriendFreshEvent extends BaseImEvent {

    int type;

    public ImFriendFreshEvent(String eventName, int type) {
        super(eventName);
        this.type = type;
    }
}
