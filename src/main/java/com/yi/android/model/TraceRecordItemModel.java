/*
 * One entry of a trace record. TraceRecordModel reads itemType to sort each itemValue into an
 * image URL (1) or text content (2).
 */
package com.yi.android.model;

public class TraceRecordItemModel extends BaseModel {
    String id;
    String createTime;
    int itemType;//1 图片 2 文本
    String itemValue;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemValue() {
        return itemValue;
    }
}
