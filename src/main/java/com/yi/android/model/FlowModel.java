/*
 * Read-only Serializable holder for one money-flow record: ids, title, bill type, amount text, a
 * refund flag and a list of name/value pairs for display. There are no setters, so values can only
 * be set by code in this package or by reflection.
 */
package com.yi.android.model;

import java.io.Serializable;
import java.util.List;

public class FlowModel implements Serializable {

    /**
     * Inner, non-static class, so each instance keeps a reference to its enclosing FlowModel, and
     * both are Serializable so they serialize together.
     */
    public class ViewAttrs implements Serializable {
        String name;
        String value;
        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

    }
    // 流水ID
    String flowId;
    // 账单编号
    String billId;
    // 账单标题
    String title;
    // 账单类型
    int billType;
    // 账单金额税
    String money;
    // 1 表示可申请退款
    int canRefund;
    // displayData
    List<ViewAttrs> attrs;

    /**
     * Returns the stored list itself, which is null when no attributes were set.
     */
    public List<ViewAttrs> getAttrs() {
        return attrs;
    }

    public String getFlowId() {
        return flowId;
    }

    public int getBillType() {
        return billType;
    }

    public String getBillId() {
        return billId;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public int getCanRefund() {
        return canRefund;
    }
}
