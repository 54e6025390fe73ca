/*
 * Gives friend request states integer codes and maps codes back, with defalut as the fallback.
 */
package com.yi.android.configer.enums;

public enum FriendStatus {
    Handleing (0), //自己的处理中
    accecpt (1), //自己的接受
    reject (2), //自己的拒绝

    defalut (100),
    ;
    int status;

    FriendStatus(int status) {
        this.status = status;
    }


    /**
     * Any code other than 0, 1 or 2 returns defalut. This includes 100, defalut's own code, which
     * only arrives there through the fallback.
     */
    public static FriendStatus getStatus(int code) {
        switch (code) {
            case 0:
                return Handleing;
            case 1:
                return accecpt;
            case 2:
                return reject;
        }
        return defalut;
    }



}
