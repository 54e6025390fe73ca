/*
 * Read-only holder of an id number string and a withdrawal amount stored as a double.
 */
package com.yi.android.model;

public class QxWithdrawModel extends BaseModel {
    String IdNum;
    double withdrawals;

    public String getIdNum() {
        return IdNum;
    }

    public double getWithdrawals() {
        return withdrawals;
    }
}
