/*
 * Meets the push controller contract with empty methods only. PushFactory never returns this
 * class, since no selection path yields the oppo value.
 */
package com.yi.android.logic.push;

public class OppoPushController implements PushCotrollerInterface {

    static OppoPushController instance;

    public static OppoPushController getInstance() {
        if (instance == null) {
            instance = new OppoPushController();
        }
        return instance;
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void getToken() {

    }

    @Override
    public void destory() {

    }
}
