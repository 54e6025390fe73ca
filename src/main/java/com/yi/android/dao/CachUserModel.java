/*
 * Serializable cache record for the signed-in user, stored by the datastorage library under class
 * id "cachUser". It is keyed by the id field through @ObjectId. It holds only string fields with
 * plain getters and setters, so it is read back exactly as written; no field is checked, and any
 * may be null.
 */
package com.yi.android.dao;

import java.io.Serializable;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * 本地缓存的当前登录用户, 以 id 为键。登录和获取资料时由 UserDao.save 写入, 各页面读取。
 */
@ClassId("cachUser")
public class CachUserModel implements Serializable {

    /**
     * The key the storage library files this record under.
     */
    @ObjectId
    String id;
    String name;
    String tel;
    String avatar;
    String hospitalName;
    String hospitalTileName;
    String skilledDeptName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalTileName() {
        return hospitalTileName;
    }

    public void setHospitalTileName(String hospitalTileName) {
        this.hospitalTileName = hospitalTileName;
    }

    public String getSkilledDeptName() {
        return skilledDeptName;
    }

    public void setSkilledDeptName(String skilledDeptName) {
        this.skilledDeptName = skilledDeptName;
    }
}
