/*
 * Hospital record with an id, a name, and the province, city and district each stored as a name
 * plus a code. All values are read through getters only.
 */
package com.yi.android.model;

/**
 * Each region level pairs a name field with a code field, and each field has its own getter.
 */
public class HospitalModel extends com.yi.android.model.BaseModel {
    String province;
    String provinceCode;
    String city;
    String cityCode;
    String district;
    String districtCode;
    String id;
    String name;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
