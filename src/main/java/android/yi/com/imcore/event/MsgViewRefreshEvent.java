/*
 * MsgEvent that refreshes a conversation view for one message; its isTop flag starts as true and
 * is changed through setTop.
 */
package android.yi.com.imcore.event;

import android.yi.com.imcore.respone.ImMessage;

/**
 * 用于更新会话
 */
public class MsgViewRefreshEvent extends MsgEvent{

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    boolean isTop =true;

    public MsgViewRefreshEvent(ImMessage imMessage) {
        super(imMessage);

    }
}
