/*
 * Holds wallet bill filter values with codes and labels, which getStatusByStatusCode converts back
 * from a code.
 */
package com.yi.android.configer.enums;

// 账单类型，0：全部；1：收入记录；2：支出记录
public enum WalletPayStatus {

    ALL(0, "全部"),
    IN(1, "收入记录"),
    OUT(2, "支出记录");
    public int status;
    public String text;


    public int getStatus() {
        return status;
    }

    WalletPayStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Codes outside 0 to 2 give null, not ALL. This differs from CaseStatus, where unknown codes
     * map to ALL.
     */
    public static WalletPayStatus getStatusByStatusCode(int code) {
        switch (code) {
            case 0:
                return ALL;
            case 1:
                return IN;
            case 2:
                return OUT;
        }
        return null;
    }




}
