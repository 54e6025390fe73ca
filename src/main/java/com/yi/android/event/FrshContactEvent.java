/*
 * IM event that forwards its name to BaseImEvent and adds nothing; its class alone identifies it.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.BaseImEvent;

/**
 * 刷新好友类
 *
 *
 * **/
public class FrshContactEvent extends BaseImEvent
{

    public FrshContactEvent(String eventName) {
        super(eventName);
    }
}
