/*
 * Parameters pairing a gpId with a list of userIds, with accessors for both.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class GroupAddMemberReq extends BaseImReq {

    String gpId;
    List<String> userIds;

    public GroupAddMemberReq(String gpId , List<String> userIds){
        this.gpId = gpId;
        this.userIds = userIds;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    /**
     * getProfiles and setProfiles work on the userIds field; the list is shared by reference, not
     * copied, so edits to it change this request.
     */
    public List<String> getProfiles() {
        return userIds;
    }

    public void setProfiles(List<String> userIds) {
        this.userIds = userIds;
    }
}
