/*
 * Parameters holding an application id together with an fsGroup and a remark string, all stored
 * exactly as given.
 */
package android.yi.com.imcore.request.model;

public class ApplyPassReq extends BaseImReq {
    String fsApplyId;
    String fsGroup;
    String remark;

    public ApplyPassReq(String fsApplyId , String fsGroup  , String remark){
        this.fsApplyId = fsApplyId;
        this.fsGroup = fsGroup;
        this.remark = remark;
    }
}
