/*
 * Parameters holding a convrId and a list of msgIds.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class SoundReadModel extends BaseImReq {

    List<String> msgIds;
    String convrId;

    /**
     * Takes convrId first, the reverse of MegReadReq's argument order.
     */
    public SoundReadModel( String convrId, List<String> msgIds ){
        this.msgIds = msgIds;
        this.convrId = convrId;
    }
}
