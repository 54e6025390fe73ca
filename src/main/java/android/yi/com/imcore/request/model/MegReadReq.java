/*
 * Parameters holding a list of msgIds within one convrId; the list is kept by reference.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class MegReadReq extends BaseImReq {

    List<String> msgIds;
    String convrId;

    public MegReadReq(  List<String> msgIds ,String convrId){
        this.msgIds = msgIds;
        this.convrId = convrId;
    }
}
