/*
 * An IM user found by phone number; userId and faceUrl are stored, but only nick and tel have
 * getters.
 */
package com.yi.android.model.im;

import com.yi.android.model.BaicModel;

/**
 * 按手机号查到的 IM 用户
 */
public class ImAccountModel extends BaicModel {

    String userId;
    String nick;
    String faceUrl;
    String tel;

    public String getNick() {
        return nick;
    }

    public String getTel() {
        return tel;
    }
}
