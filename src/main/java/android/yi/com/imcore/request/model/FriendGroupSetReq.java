/*
 * Parameters pairing a toUserId with an fsGroup string.
 */
package android.yi.com.imcore.request.model;

public class FriendGroupSetReq extends BaseImReq {
    String fsGroup;
    String toUserId;

    /**
     * The user id comes first, then the group, the reverse of the field order.
     */
    public FriendGroupSetReq(String toUserId , String fsGroup  ){
        this.toUserId = toUserId;
        this.fsGroup = fsGroup;

    }
}
