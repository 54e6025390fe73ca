/*
 * Holds two request counts and exposes only their sum.
 */
package com.yi.android.model;

public class CaseCountModel extends BaseModel {
    int consReqState1Count;
    int consReqState0Count;
    /**
     * Plain int addition; both counts default to 0 when absent.
     */
    public int getAllReqConsCount(){
        return consReqState1Count+consReqState0Count;
    }
}
