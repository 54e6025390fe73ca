/*
 * MsgEvent subtype wrapping an ImMessage unchanged; its class alone sets it apart from other
 * message events.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.respone.ImMessage;

public class ConverGuideEvent extends MsgEvent
{

    public ConverGuideEvent(ImMessage message) {
        super(message);
    }

}
