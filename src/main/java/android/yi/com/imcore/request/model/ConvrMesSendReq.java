/*
 * Parameters pairing a convrId with a list of message bodies and an optional summary.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class ConvrMesSendReq extends BaseImReq {
    String convrId;
    List<ImMsgBodayReq> msgBody;
    String summary;

    public ConvrMesSendReq(String convrId ,List<ImMsgBodayReq> msgBody , String summary ){
        this.convrId = convrId;
        this.msgBody = msgBody;
        this.summary  = summary;
    }

    /**
     * Leaves summary null; the msgBody list is kept by reference, so later changes to it show in
     * this request.
     */
    public ConvrMesSendReq(String convrId ,List<ImMsgBodayReq> msgBody){
        this.convrId = convrId;
        this.msgBody = msgBody;
    }
}
