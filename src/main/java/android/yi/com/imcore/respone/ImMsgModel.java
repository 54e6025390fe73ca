/*
 * Read-only record for one message: its id, conversation id, body text, read flag, time and sender
 * id. The fields have package access and no setters, so values come from code in this package or
 * from reflection.
 */
package android.yi.com.imcore.respone;

/**
 * 说明： message 返回对象
 */
public class ImMsgModel extends BaseImModel {
    String id;
    String convrId;
    String msgBody;
    int hasRead;
    long msgTime;
    String fromUserId;

    public String getConvrId() {
        return convrId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getId() {
        return id;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
