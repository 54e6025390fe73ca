/*
 * Parameters carrying only a convrId string.
 */
package android.yi.com.imcore.request.model;

public class ConvrMesRemoveReq extends BaseImReq {
    String convrId;

    public ConvrMesRemoveReq(String convrId){
        this.convrId = convrId;
    }
}
