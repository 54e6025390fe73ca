/*
 * Lists product and service kinds keyed by a numeric code, grouped as 1 to 4 and 101 to 103. The
 * lookup takes the code as a string.
 */
package com.yi.android.configer.enums;

public enum ProType {
    service(1, "服务"),
    diag(2, "平台会诊"),
    produce(3, "商品"),
    userDiag(4, "会诊"),

    checkedRead(101, "检查解读"),
    diagnosisService(102, "诊后服务"),
    expertDiag(103, "专家会诊");

    public int status;
    public String text;



    public int getStatus() {
        return status;
    }

    ProType(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Matches the exact string, so "01" or " 1" give null like any unknown code. A null argument
     * throws NullPointerException from the string switch.
     */
    public static ProType getStatusByStatusCode(String code) {
        switch (code) {
            case "1":
                return service;
            case "2":
                return diag;
            case "3":
                return produce;
            case "4":
                return userDiag;
            case "101":
                return checkedRead;
            case "102":
                return diagnosisService;
            case "103":
                return expertDiag;
        }
        return null;
    }
}
