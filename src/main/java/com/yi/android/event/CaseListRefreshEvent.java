/*
 * Refresh event carrying an int status, set once in the constructor and read through getStatus.
 */
package com.yi.android.event;

//病例列表刷新
public class CaseListRefreshEvent  extends  BaseEvent {

    int status;
    public CaseListRefreshEvent( int status) {
        this.status=status;
    }

    public int getStatus() {
        return status;
    }


}
