package com.base.cach.db;

import android.content.ContentValues;

/**
 * 插入请求: the table and the column values of one new row.
 */
public class InsertRequest {
    String tableName;
    ContentValues values;

    public InsertRequest(String tableName, ContentValues values) {
        this.tableName = tableName;
        this.values = values;
    }

    public String getTableName() {
        return tableName;
    }

    public ContentValues getValues() {
        return values;
    }
}
