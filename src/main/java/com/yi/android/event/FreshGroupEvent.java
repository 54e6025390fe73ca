/*
 * IM event that only forwards its name to BaseImEvent and adds no fields.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.BaseImEvent;

public class FreshGroupEvent extends BaseImEvent {
    public FreshGroupEvent(String eventName) {
        super(eventName);
    }
}
