/*
 * Lists certificate review states with numeric codes and Chinese labels. getCer turns a stored
 * code back into a constant.
 */
package com.yi.android.configer.enums;

public enum CerStatus {
    NONE (0, "没添加"),
    CHECKING(1, "审核中"),
    CHECKPASS(2, "审核通过"),
    CHECKFAIL (3, "审核失败");

    public int status;
    public String text;

    CerStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }


    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * Each code here equals its constant's ordinal. Anything outside 0 to 3, such as 4 or -1,
     * returns null, so callers must check the result.
     */
    public static CerStatus getCer(int cerType) {
        switch (cerType) {
            case 0:
                return NONE;
            case 1:
                return CHECKING;
            case 2:
                return CHECKPASS;
            case 3:
                return CHECKFAIL;
        }
        return null;
    }




}
