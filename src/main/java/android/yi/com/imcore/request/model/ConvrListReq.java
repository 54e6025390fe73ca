/*
 * Parameters holding only a last-sync timestamp as a long.
 */
package android.yi.com.imcore.request.model;

public class ConvrListReq extends BaseImReq {
    long lastSyncTimestamp;

    public ConvrListReq(long lastSyncTimestamp){
        this.lastSyncTimestamp = lastSyncTimestamp;
    }
}
