/*
 * Represents consultation states 0 to 3 with labels. getStatusByStatusCode maps a stored code back
 * to its constant.
 */
package com.yi.android.configer.enums;

/*
* 0：待支付；1：待会诊；2：已会诊；3：已取消。
* */
public enum DiagStatus {
    WAITPAY(0, "待支付"),
    WAITDIAG(1, "待会诊"),
    DIAGED(2, "已会诊"),
    CANCLE(3, "已取消");

    public int status;
    public String text;

    public int getStatus() {
        return status;
    }

    DiagStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null for any code other than 0 to 3, so callers must handle a null result.
     */
    public static DiagStatus getStatusByStatusCode(int code) {
        switch (code) {
            case 0:
                return WAITPAY;
            case 1:
                return WAITDIAG;
            case 2:
                return DIAGED;
            case 3:
                return CANCLE;
        }
        return null;
    }



}
