/*
 * Parameters holding a convrId, a preMsgId and a rows count; none is checked, so a zero or
 * negative rows is kept as is.
 */
package android.yi.com.imcore.request.model;

public class ConvrMesGetReq extends BaseImReq {

    String convrId;
    String preMsgId;
    int rows;

    public ConvrMesGetReq(String convrId , String preMsgId , int rows){
        this.convrId = convrId;
        this.preMsgId = preMsgId;
        this.rows = rows;
    }
}
