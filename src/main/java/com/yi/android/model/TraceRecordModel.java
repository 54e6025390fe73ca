/*
 * A trace record whose image list and text are derived on demand from its extItems list, and whose
 * displayed dates are formatted from logTime.
 */
package com.yi.android.model;

import com.yi.android.utils.java.DateTools;

import java.util.ArrayList;
import java.util.List;

public class TraceRecordModel extends BaseModel {
    String content;
    String type;
    String id;
    long createTime;
    long logTime;

    ArrayList<String> images = new ArrayList<>();
    List<TraceRecordItemModel> extItems;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * Formats logTime, not createTime. getCreateTime1 formats the same timestamp with a shorter
     * month-day pattern.
     */
    public String getCreateTime() {
        return DateTools.timeFormat(logTime, "yyyy-MM-dd");
    }

    public String getCreateTime1() {
        return DateTools.timeFormat(logTime, "M月d日");
    }

    public List<TraceRecordItemModel> getExtItems() {
        return extItems;
    }

    public ArrayList<String> getImages() {
        // The single images list is cleared and refilled on every call, so all callers share one
        // instance that changes under them. A null extItems throws NullPointerException.
        images.clear();
        for (TraceRecordItemModel model : extItems) {
            if (model.getItemType() == 1) {
                images.add(model.getItemValue());
            }
        }
        return images;
    }

    public String getContent() {
        // The last itemType 2 entry wins and is also stored into content. With no such entry, the
        // previous content value is returned. Items [2:"a", 1:"x", 2:"b"] give "b".
        for (TraceRecordItemModel model : extItems) {
            if (model.getItemType() == 2) {
                content = model.getItemValue();
            }
        }
        return content;
    }
}
