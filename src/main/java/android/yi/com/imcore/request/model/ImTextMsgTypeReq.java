/*
 * Immutable holder for one text value, set only through the constructor.
 */
package android.yi.com.imcore.request.model;

/**
 * 文字或表情消息内容：{text}
 */
public class ImTextMsgTypeReq extends ImBaseMsgTypeReq {
    String text;

    public ImTextMsgTypeReq(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
