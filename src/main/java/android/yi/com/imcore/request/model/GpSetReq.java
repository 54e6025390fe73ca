package android.yi.com.imcore.request.model;

/**
 * 修改群名：{name,gpId}
 */
public class GpSetReq extends BaseImReq {
    String name;
    String gpId;

    public GpSetReq(String name, String gpId) {
        this.name = name;
        this.gpId = gpId;
    }
}
