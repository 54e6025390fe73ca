/*
 * Serializable pair of sender and receiver user ids for a friend-list notice, exposed through
 * getters only.
 */
package android.yi.com.imcore.respone;

import java.io.Serializable;

/**
 * 说明： 好友列表消息
 */
public class ImNoticeFsModel implements Serializable {

    String fromUserId;
    String toUserId;


    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }
}
