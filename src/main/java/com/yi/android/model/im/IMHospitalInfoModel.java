/*
 * Read-only naming of hospital, department and college. The fields have no setters or defaults, so
 * each getter returns null until deserialization or package code fills it.
 */
package com.yi.android.model.im;

import com.yi.android.model.BaseModel;

public class IMHospitalInfoModel extends BaseModel {
    String deptName;
    String collegeName;
    String collegeTileName;
    String hospitalName;
    String hospitalTitle;

    public String getDeptName() {
        return deptName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeTileName() {
        return collegeTileName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalTitle() {
        return hospitalTitle;
    }
}
