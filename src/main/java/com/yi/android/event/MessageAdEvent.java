/*
 * MsgEvent subtype that hands its ImMessage to the parent unchanged and adds nothing else.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.respone.ImMessage;

public class MessageAdEvent extends MsgEvent {
    public MessageAdEvent(ImMessage message) {
        super(message);
    }
}
