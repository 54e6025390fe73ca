/*
 * Serializable record tying userMsgId to preRpId, with a description and a message state. All are
 * Strings passed through their getters and setters unchanged.
 */
package com.yi.android.model.im;

import java.io.Serializable;

public class ImEnvelopesUse implements Serializable{
    String userMsgId;
    String preRpId;
    String desc;//app的字段
    /**
     * A free-form String; no state values are checked or restricted here.
     */
    String msgState;

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(String userMsgId) {
        this.userMsgId = userMsgId;
    }

    public String getPreRpId() {
        return preRpId;
    }

    public void setPreRpId(String preRpId) {
        this.preRpId = preRpId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
