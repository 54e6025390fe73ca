/*
 * Parameters holding offset, rows, a q string and an optional hospDeptId.
 */
package android.yi.com.imcore.request.model;

public class UserQueryReq extends BaseImReq {
    int offset;
    int rows;
    String q;
    String hospDeptId;

    public UserQueryReq(int offset , int rows  , String q , String hospDeptId){
        this.offset = offset;
        this.rows = rows;
        this.q = q;
        this.hospDeptId = hospDeptId;
    }

    /**
     * hospDeptId stays null here; offset and rows are stored without range checks.
     */
    public UserQueryReq(int offset , int rows  , String q){
        this.offset = offset;
        this.rows = rows;
        this.q = q;
    }


}
