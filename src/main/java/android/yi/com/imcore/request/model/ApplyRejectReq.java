/*
 * Parameters holding an application id and a reason string, both stored as given.
 */
package android.yi.com.imcore.request.model;

public class ApplyRejectReq extends BaseImReq {
    String fsApplyId;
    String reason;
    public ApplyRejectReq(String fsApplyId , String reason){
        this.fsApplyId = fsApplyId;
        this.reason = reason;

    }
}
