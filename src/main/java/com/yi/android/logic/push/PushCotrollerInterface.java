/*
 * Lifecycle for vendor push clients: init first, then start, getToken and destory.
 */
package com.yi.android.logic.push;

public interface PushCotrollerInterface {
    void init();

    void start();

    void getToken();

    void destory();

}
