/*
 * Carries a message plus an optional type and param that are set after construction. type stays 0
 * and param null unless the setters run, so readers should check type before casting param.
 */
package android.yi.com.imcore.event;

import android.yi.com.imcore.respone.ImMessage;

/**
 * 消息事件：带一条消息（可为null，表示只需刷新），type和param用于其他通知（1为群成员更新，param为ChatGroupDetailModel）。
 */
public class MsgEvent {
    ImMessage imMsgModel;
    int type;
    Object param;

    public MsgEvent(ImMessage imMsgModel) {
        this.imMsgModel = imMsgModel;
    }

    public ImMessage getImMsgModel() {
        return imMsgModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
