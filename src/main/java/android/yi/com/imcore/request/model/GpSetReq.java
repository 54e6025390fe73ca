/*
 * The constructor takes gpId first and then name, the reverse of the field order.
 */
package android.yi.com.imcore.request.model;

/**
 * 修改群名：{name,gpId}
 */
public class GpSetReq extends BaseImReq {
    String name;
    String gpId;

    public GpSetReq(String gpId, String name) {
        this.name = name;
        this.gpId = gpId;
    }
}
