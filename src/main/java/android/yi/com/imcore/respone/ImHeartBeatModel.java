/*
 * Read-only holder for a heartbeat packet: id, creation time, ticket, title, content, type and an
 * untyped param, exposed through getters only.
 */
package android.yi.com.imcore.respone;

/**
 * 心跳包
 */
public class ImHeartBeatModel extends BaseImModel {
    String id;
    long createTime;
    String ticket;
    String title;
    String content;
    String type;
    Object param;

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public Object getParam() {
        return param;
    }
}
