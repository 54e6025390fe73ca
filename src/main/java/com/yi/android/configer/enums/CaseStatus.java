/*
 * Maps integer case status codes to constants that carry a Chinese display label, with ALL as the
 * catch-all for any other code.
 */
package com.yi.android.configer.enums;

public enum CaseStatus {
    ALL (0, "全部"),
    WAITTOTAKE(101, "待分诊"), // 待分诊

    WAITTORECIEVE(201, "待接收"), //待接收
    /**
     * Code 100 is declared between 201 and 301, so ordinal() does not follow the status code.
     */
    WAITTOSUBMIT (100, "草稿"), //草稿

    WAITTOCONFIRM(301, "待确认"), //待确认
    COMPELE(401, "已完成"),   //已完成
    RETURNED(501, "已退回"); //已退回

    public int status;
    public String text;

    CaseStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    /**
     * Unknown codes fall back to ALL rather than null. For example, 0 and 999 both reach the
     * default branch and give ALL.
     */
    public static CaseStatus getStatusByStatusCode(int code) {
        switch (code) {
            case 101:
                return WAITTOTAKE;
            case 201:
                return WAITTORECIEVE;
            case 301:
                return WAITTOCONFIRM;
            case 100:
                return WAITTOSUBMIT;
            case 401:
                return COMPELE;
            case 501:
                return RETURNED;
            default:
                return ALL;
        }
    }



}
