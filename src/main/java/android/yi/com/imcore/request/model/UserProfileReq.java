/*
 * Parameters holding a profiles list and a userId, both stored as given.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class UserProfileReq extends BaseImReq {
    List<String> profiles;
    String userId;

    public UserProfileReq(List<String> profiles , String userId){
        this.profiles = profiles;
        this.userId = userId;
    }
}
