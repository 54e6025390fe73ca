/*
 * Wraps a page of TraceRecordModel rows. getRows returns the list itself, which is null if never
 * set.
 */
package com.yi.android.model;

import java.util.List;

public class TraceRecordListModel extends BaseModel {

    List<TraceRecordModel> rows;

    public List<TraceRecordModel> getRows() {
        return rows;
    }

}
