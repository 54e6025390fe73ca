/*
 * Bill entry whose getters convert two raw fields: createTime becomes a formatted string and
 * payStatus a WalletPayStatus.
 */
package com.yi.android.model;

import com.yi.android.configer.enums.WalletPayStatus;
import com.yi.android.utils.java.DateTools;

/**
 * 钱包流水的一条。payStatus 为 0 全部、1 收入、2 支出; createTime 为毫秒。
 */
public class PayModel extends BaicModel {

    String id;
    String billId;
    int billType;
    String summary;
    float money;
    long createTime;
    int payStatus;
    String statusStr;

    public String getId() {
        return id;
    }

    public String getBillId() {
        return billId;
    }

    public int getBillType() {
        return billType;
    }

    public String getSummary() {
        return summary;
    }

    public float getMoney() {
        return money;
    }

    /**
     * Formats the millisecond value as year-month-day and 24-hour time with seconds; the raw long
     * has no getter.
     */
    public String getCreateTime() {
        return DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", createTime);
    }

    /**
     * Maps the int code through WalletPayStatus.getStatusByStatusCode; what an unknown code yields
     * depends on that method.
     */
    public WalletPayStatus getPayStatus() {
        return WalletPayStatus.getStatusByStatusCode(payStatus);
    }

    public String getStatusStr() {
        return statusStr;
    }
}
