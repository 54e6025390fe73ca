/*
 * Per-message record of a conversation, copied field by field from an ImMsgModel by init: id,
 * conversation id, time, body text and read flag. Getters exist for every field but convrId.
 */
package android.yi.com.imcore.respone;

public class ImConvrMsgModel extends BaseImModel {
    String id;
    String convrId;
    long msgTime;
    String msgBody;
    int hasRead;

    public String getId() {
        return id;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void init(ImMsgModel model) {
        this.convrId = model.getConvrId();
        this.msgTime = model.getMsgTime();
        this.msgBody = model.getMsgBody();
        this.hasRead = model.hasRead;
        this.id = model.getId();

    }
}
