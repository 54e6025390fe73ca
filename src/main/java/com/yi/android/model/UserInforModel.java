/*
 * A user profile with identity, contact, hospital, department, college titles, region codes and
 * free-text biography fields. Most text fields start as empty strings, so their getters return ""
 * rather than null until set. id, skilledDeptId, hospitalId, the region codes and the hospital
 * location names start as null. The two hospital id longs are converted to String in their getters
 * and parsed from String in a setter. The avatar is reachable under two getter names.
 */
package com.yi.android.model;

public class UserInforModel extends BaicModel {
    String id;
    /**
     * Empty-string defaults make unset text read back as "", unless null is assigned explicitly or
     * arrives from the payload.
     */
    String name = "";
    String tel = "";
    String skilledDeptName = "";
    /**
     * No default, so getSkilledDeptId returns null when unset.
     */
    String skilledDeptId;//科室Id

    String hospitalId;
    String hospitalName = "";
    String hospitalTileName = "";
    String collegeName = "";
    String collegeTileName = "";

    //头像
    String avatar = "";
    //医生简介
    String experiences = "";
    String honors = "";
    String skills = "";

    String recommendReason = "";

    /**
     * Stored as a long, so an unset value reads back as "0" from getHospitalTileId.
     */
    long hospitalTileId;
    /**
     * Exposed as text by getHospitalDeptId and set from text by setHospitalDeptId.
     */
    long hospitalDeptId;//医院科室Id
    String hospitalCityCode;//医院地区
    String hospitalProvinceCode;
    String cityCode;//客户所在地区

    long ext_parentHospDeptId;//医院科室父类Id
    /**
     * Defaults to 1 when nothing sets it.
     */
    int rpNotice = 1;
    String provinceCode;
    String hospitalDistrict;
    String hospitalProvince;
    String hospitalCity;
    String hospitalDeptName;

    public String getHospitalProvinceCode() {
        return hospitalProvinceCode;
    }

    public void setHospitalProvinceCode(String hospitalProvinceCode) {
        this.hospitalProvinceCode = hospitalProvinceCode;
    }

    public String getHospitalCityCode() {
        return hospitalCityCode;
    }

    public void setHospitalCityCode(String hospitalCityCode) {
        this.hospitalCityCode = hospitalCityCode;
    }

    public String getHospitalProvince() {
        return hospitalProvince;
    }

    public void setHospitalProvince(String hospitalProvince) {
        this.hospitalProvince = hospitalProvince;
    }

    public String getHospitalCity() {
        return hospitalCity;
    }

    public void setHospitalCity(String hospitalCity) {
        this.hospitalCity = hospitalCity;
    }

    public String getHospitalDistrict() {
        return hospitalDistrict;
    }

    public void setHospitalDistrict(String hospitalDistrict) {
        this.hospitalDistrict = hospitalDistrict;
    }

    public String getHospitalDeptName() {
        return hospitalDeptName;
    }

    public void setHospitalDeptName(String hospitalDeptName) {
        this.hospitalDeptName = hospitalDeptName;
    }

    /**
     * Converts the long to text: unset gives "0", and 1024 gives "1024".
     */
    public String getHospitalDeptId() {
        return String.valueOf(hospitalDeptId);
    }

    public void setHospitalDeptId(String hospitalDeptId) {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric input such as
        // "12a"; a leading sign is accepted.
        this.hospitalDeptId = Long.parseLong(hospitalDeptId);
    }

    public int getRpNotice() {
        return rpNotice;
    }

    public void setRpNotice(int rpNotice) {
        this.rpNotice = rpNotice;
    }

    /**
     * Read-only; no setter exists, so only deserialization or package code fills it.
     */
    public long getExt_parentHospDeptId() {
        return ext_parentHospDeptId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getSkills() {
        return skills;
    }

    public String getHonors() {
        return honors;
    }

    public String getExperiences() {
        return experiences;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    /**
     * Same long-to-String conversion as getHospitalDeptId. There is no matching setter.
     */
    public String getHospitalTileId() {
        return String.valueOf(hospitalTileId);
    }

    public String getSkilledDeptId() {
        return skilledDeptId;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSkilledDeptName(String skilledDeptName) {
        this.skilledDeptName = skilledDeptName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalTileName(String hospitalTileName) {
        this.hospitalTileName = hospitalTileName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCollegeTileName(String collegeTileName) {
        this.collegeTileName = collegeTileName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getSkilledDeptName() {
        return skilledDeptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalTileName() {
        return hospitalTileName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeTileName() {
        return collegeTileName;
    }

    /**
     * Returns the same avatar field as getAvatar.
     */
    public String getAvater() {
        return avatar;
    }
}
