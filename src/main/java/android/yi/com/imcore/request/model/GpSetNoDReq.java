/*
 * Parameters holding a gpId and an int msgUnremind value, with a getter and a setter for each.
 */
package android.yi.com.imcore.request.model;

public class GpSetNoDReq extends BaseImReq{

    /**
     * The only constructor overwrites this empty default and the 0 below, so a null gpId argument
     * stays null.
     */
    private String gpId = "";

    private int msgUnremind = 0;

    public GpSetNoDReq(String gpId , int msgUnremind){
        this.gpId  = gpId;
        this.msgUnremind = msgUnremind;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public int getMsgUnremind() {
        return msgUnremind;
    }

    public void setMsgUnremind(int msgUnremind) {
        this.msgUnremind = msgUnremind;
    }

}
