/*
 * One entry of an apply list: the reason, apply id, sender id, nick, face URL, remark, entry id
 * and a numeric state. Only state has a setter, so the other values can be read but not changed
 * through this class.
 */
package android.yi.com.imcore.respone;

public class ImApplyListModel extends BaseImModel{
    String reason;
    String fsApplyId;
    String fromUserNick;
    String fromUserFaceUrl;

    public String getFsRemark() {
        return fsRemark;
    }

    String fsRemark;
    String id;
    int state;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFsApplyId() {
        return fsApplyId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNick() {
        return fromUserNick;
    }

    public String getFromUserFaceUrl() {
        return fromUserFaceUrl;
    }

    String fromUserId;
    public String getReason() {
        return reason;
    }
}
