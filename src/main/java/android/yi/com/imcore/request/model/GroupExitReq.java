/*
 * Parameters carrying a single gpId, which can be read and replaced through its getter and setter.
 */
package android.yi.com.imcore.request.model;

public class GroupExitReq extends BaseImReq {
    String gpId;

    public GroupExitReq(String gpId){
        this.gpId =gpId;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }
}
