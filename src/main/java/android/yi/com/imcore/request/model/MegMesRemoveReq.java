/*
 * Parameters carrying a single msgId string.
 */
package android.yi.com.imcore.request.model;

public class MegMesRemoveReq extends BaseImReq {

    String msgId;

    public MegMesRemoveReq(String msgId){
        this.msgId = msgId;
    }
}
