/*
 * Parameters pairing a reason string with a toUserId; reason is the first constructor argument.
 */
package android.yi.com.imcore.request.model;

public class UserFsApplyReq extends BaseImReq {
    String reason;
    String toUserId;

    public UserFsApplyReq(String reason ,  String toUserId){
        this.reason = reason;
        this.toUserId = toUserId;
    }
}
