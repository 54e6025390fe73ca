/*
 * Carries a table name and column values, which ImAndroidDataOperate.insert hands unchanged to
 * SQLiteDatabase.insert; the value keys are column names.
 */
package android.yi.com.imcore.cach.db;

import android.content.ContentValues;

/**
 * 向表tableName插入一行，列值在values中。
 */
public class ImInsertRequest {
    String tableName;
    ContentValues values;

    public ImInsertRequest(String tableName, ContentValues values) {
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
