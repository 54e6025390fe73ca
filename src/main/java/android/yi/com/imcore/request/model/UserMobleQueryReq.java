/*
 * Parameters holding a list of tels together with offset and rows counts.
 */
package android.yi.com.imcore.request.model;

import java.util.List;

public class UserMobleQueryReq  extends BaseImReq {
    List<String> tels;
    int offset;
    int rows;

    public UserMobleQueryReq(List<String> tels , int offset , int rows ){
        this.tels = tels;
        this.offset = offset;
        this.rows = rows;
    }

    /**
     * offset and rows keep their default of 0.
     */
    public UserMobleQueryReq(List<String> tels ){
        this.tels = tels;
    }
}
