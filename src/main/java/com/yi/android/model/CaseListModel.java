/*
 * Wraps a page of cases found under the JSON key rows.
 */
package com.yi.android.model;

import java.util.List;

public class CaseListModel  extends BaseModel {
    List<CaseModel> rows;

    public List<CaseModel> getRows() {
        return rows;
    }

    public void setRows(List<CaseModel> rows) {
        this.rows = rows;
    }
}
