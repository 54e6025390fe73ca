/*
 * Selectable list entry with a numeric id, a name and a select flag that only the client sets.
 */
package com.yi.android.model;

/**
 * 科室或职称, id 为数字编号
 */
public class DepartmentModel extends BaicModel {

    long id;
    String name;
    /**
     * Defaults to false.
     */
    boolean select;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
