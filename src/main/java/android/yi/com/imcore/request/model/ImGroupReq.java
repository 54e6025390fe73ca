/*
 * Parameters holding a single name string; also the base of ImGroupRenameReq.
 */
package android.yi.com.imcore.request.model;

public class ImGroupReq extends BaseImReq{
    String name;
    public ImGroupReq(String name){
        this.name  = name;
    }
}
