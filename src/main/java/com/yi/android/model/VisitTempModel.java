/*
 * One template row; only id, title and the isYS check are exposed, and cId is read solely through
 * isYS.
 */
package com.yi.android.model;

/**
 * 随访模板列表的一项。cId 为 "sys" 时是科室模板, 不能删除或编辑。
 */
public class VisitTempModel extends BaseModel {

    String id;
    String title;
    String cId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 是否科室模板
     */
    public boolean isYS() {
        return "sys".equals(cId);
    }
}
