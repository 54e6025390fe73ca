/*
 * Parameters holding a toUserId and an int named both, passed through unchanged.
 */
package android.yi.com.imcore.request.model;

public class FriendDeleteReq extends BaseImReq {
    int both;
    String toUserId;

    public FriendDeleteReq( int both,String toUserId){
        this.both = both;
        this.toUserId = toUserId;
    }
}
