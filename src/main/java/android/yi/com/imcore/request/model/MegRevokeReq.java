/*
 * Parameters carrying one private msgId, with no getter or setter.
 */
package android.yi.com.imcore.request.model;

public class MegRevokeReq extends BaseImReq {

    private String msgId;

    public MegRevokeReq(String msgId) {
        this.msgId = msgId;
    }
}
