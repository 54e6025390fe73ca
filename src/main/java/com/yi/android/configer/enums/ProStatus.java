/*
 * Gives a product's display states codes and labels, plus a lookup from code to constant.
 */
package com.yi.android.configer.enums;

public enum ProStatus {
    /**
     * Code 1 is declared before code 0, so ordinal() and status differ for both constants.
     */
    onLine(1, "展示中"),
    checking(0, "审核中");

    public int status;
    public String text;



    public int getStatus() {
        return status;
    }

    ProStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Codes other than 0 and 1 return null.
     */
    public static ProStatus getStatusByStatusCode(int code) {
        switch (code) {
            case 1:
                return onLine;
            case 0:
                return checking;
        }
        return null;
    }
}
