/*
 * Wraps a list of hospital rows. getRows returns the stored list, which is null until set.
 */
package com.yi.android.model;

import java.util.List;

public class HospitalListModel extends BaseModel {
    List<HospitalModel> rows;

    public List<HospitalModel> getRows() {
        return rows;
    }
}
