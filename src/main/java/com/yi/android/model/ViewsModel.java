/*
 * Holds a list of ViewModel rows. The getter and setter pass the list reference through unchanged.
 */
package com.yi.android.model;

import java.util.List;

public class ViewsModel extends BaseModel {
    List<ViewModel> rows;

    public List<ViewModel> getRows() {
        return rows;
    }

    public void setRows(List<ViewModel> rows) {
        this.rows = rows;
    }
}
