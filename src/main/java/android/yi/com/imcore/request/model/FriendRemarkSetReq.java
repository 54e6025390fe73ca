/*
 * Parameters pairing a toUserId with an fsRemark string.
 */
package android.yi.com.imcore.request.model;

public class FriendRemarkSetReq extends BaseImReq {
    String fsRemark;
    String toUserId;

    /**
     * Takes the user id before the remark.
     */
    public FriendRemarkSetReq(String toUserId  , String fsRemark  ){
        this.toUserId = toUserId;
        this.fsRemark = fsRemark;
    }
}
