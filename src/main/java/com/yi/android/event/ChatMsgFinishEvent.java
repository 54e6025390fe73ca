/*
 * IM message event subtype that hands its ImMessage straight to MsgEvent; receivers tell it apart
 * by class.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.respone.ImMessage;

public class ChatMsgFinishEvent extends MsgEvent {
    public ChatMsgFinishEvent(ImMessage message) {
        super(message);
    }
}
