/*
 * A follow-up sheet with a title, start time and its visits, where isYS tells department templates
 * apart.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 随访模板或病历的随访单: 标题、开始时间 st 和各次随访 items。
 * cId 为创建者, "sys" 表示科室模板(只读)。
 */
public class VisitModel extends BaseModel {

    String id;
    String title;
    String cId;
    String st;
    List<VisitItemModel> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getcId() {
        return cId;
    }

    public String getSt() {
        return st;
    }

    public List<VisitItemModel> getItems() {
        return items;
    }

    /**
     * 是否科室模板
     */
    public boolean isYS() {
        // Calling equals on the literal keeps a null cId false instead of throwing.
        return "sys".equals(cId);
    }
}
