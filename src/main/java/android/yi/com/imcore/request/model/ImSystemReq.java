/*
 * Mutable holder for a system notice. text and param have setters; msgId has only a getter, and
 * param has no getter in this class.
 */
package android.yi.com.imcore.request.model;

/**
 * 系统提示内容（tip/revoke/unfs）：{text,msgId,param}；撤回时msgId为被撤回的消息。
 */
public class ImSystemReq extends ImBaseMsgTypeReq {
    String text;
    String msgId;
    String param;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
