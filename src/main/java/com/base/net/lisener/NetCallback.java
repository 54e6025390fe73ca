/*
 * Listener for one request: start and end hooks, raw result text and failure.
 */
package com.base.net.lisener;

public interface NetCallback {
    void onstart();
    void onEnd();
    void dealReslut(String result);
    void dealFailer(Exception e);
}
