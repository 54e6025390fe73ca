/*
 * Selection result built fluently: each build method sets one public field and returns the same
 * object. A caller can chain calls such as new
 * TypeSelectEvent().buildType(1).buildProvice(p).buildCity(c). Fields left unset stay null, or 0
 * for type.
 */
package com.yi.android.event;

import com.yi.android.model.CityModel;
import com.yi.android.model.DepartmentModel;

public class TypeSelectEvent extends BaseEvent {

    public int type;
    public CityModel provice;
    public CityModel city;
    public DepartmentModel departmentModel;
    public DepartmentModel departmentSunModel;

    public TypeSelectEvent() {

    }

    public TypeSelectEvent buildType(int type) {
        this.type = type;
        return this;
    }

    public TypeSelectEvent buildProvice(CityModel provice) {
        this.provice = provice;
        return this;
    }

    public TypeSelectEvent buildCity(CityModel city) {
        this.city = city;
        return this;
    }

    public TypeSelectEvent buildDid(DepartmentModel departmentModel) {
        this.departmentModel = departmentModel;
        return this;
    }

    /**
     * Fills departmentSunModel, not departmentModel, even though the parameter is named after the
     * other field.
     */
    public TypeSelectEvent buildSunDid(DepartmentModel departmentModel) {
        this.departmentSunModel = departmentModel;
        return this;
    }

}
