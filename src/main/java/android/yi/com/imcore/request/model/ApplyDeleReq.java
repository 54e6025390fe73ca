/*
 * Request parameters carrying only the id of an application to delete.
 */
package android.yi.com.imcore.request.model;

public class ApplyDeleReq extends BaseImReq {
    String fsApplyId;
    public ApplyDeleReq(String fsApplyId){
        this.fsApplyId = fsApplyId;
    }
}
