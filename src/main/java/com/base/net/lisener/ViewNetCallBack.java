/*
 * View-side listener for connection start and end, failure with a message, and parsed data with
 * its code.
 */
package com.base.net.lisener;

import java.io.Serializable;

public interface ViewNetCallBack {
    void onConnectStart(Object o);
    void onConnectEnd();
    void onFail(Exception e,Object o,String errorMeg);
    void onData(Serializable jsonObject,int Code,boolean isShowCount,Object o);
}
