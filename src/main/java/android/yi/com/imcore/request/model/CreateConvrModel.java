/*
 * Parameters naming either a target user or a target group, depending on the constructor used.
 */
package android.yi.com.imcore.request.model;

public class CreateConvrModel extends BaseImReq {
    int convrType;
    String toUserId;
    String toGpId;

    /**
     * toGpId stays null here.
     */
    public CreateConvrModel(int convrType ,String toUserId){
        this.convrType = convrType;
        this.toUserId = toUserId;
    }

    /**
     * convrType is fixed to 2 and toUserId stays null.
     */
    public CreateConvrModel(String toGpId){
        this.toGpId = toGpId;
        convrType  = 2;
    }
}
