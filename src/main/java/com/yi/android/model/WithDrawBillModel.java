/*
 * A withdrawal bill. Its timestamps are formatted to text in a fixed date-time pattern, and its
 * float amount is returned as a String.
 */
package com.yi.android.model;

import com.yi.android.utils.java.DateTools;

public class WithDrawBillModel extends BaicModel {
    String id;
    long createTime;
    long finishTime;
    String remark;
    float money;
    String summary;
    String ext_stateDesc;

    public String getSummary() {
        return summary;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        // createTime is formatted even when it is 0; only getFinishTime special-cases zero.
        return DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", createTime);
    }

    public String getRemark() {
        return remark;
    }

    public String getFinishTime() {
        // A finishTime of 0 yields an empty string instead of a formatted date.
        return finishTime == 0 ? "" : DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", finishTime);
    }

    public String getExt_stateDesc() {
        return ext_stateDesc;
    }

    public String getMoney() {
        // Uses the Float.toString form: 12.5f gives "12.5", 10f gives "10.0", and values of 10^7
        // or more use exponent form such as "1.0E7".
        return String.valueOf(money);
    }
}
