/*
 * Parameters holding a profiles list and a long last-sync timestamp, both stored as given.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class UserFriendReq extends BaseImReq {
    List<String> profiles;
    long lastSyncTimestamp;

    public UserFriendReq(List<String> profiles  , long lastSyncTimestamp){
        this.profiles = profiles;
        this.lastSyncTimestamp = lastSyncTimestamp;
    }
}
