/*
 * Patient record where parentWxUserId is the only field with a setter. getBirthday formats the
 * stored timestamp with a year-month-day pattern without zero padding, and getShowGender turns the
 * numeric code into a label.
 */
package com.yi.android.model;

import com.yi.android.utils.java.DateTools;

public class PatientModel extends BaicModel {
    String id;
    String wxUserId;
    String name;
    String avatarUrl;
    int gender;
    int age;
    String idNo;
    long birthday;
    String addr;
    String disease;
    String tel;
    String parentWxUserId;

    public String getWxUserId() {
        return wxUserId;
    }

    public String getParentWxUserId() {
        return parentWxUserId;
    }

    public void setParentWxUserId(String parentWxUserId) {
        this.parentWxUserId = parentWxUserId;
    }

    /**
     * A birthday of 0, the unset default, is still formatted rather than treated as missing.
     */
    public String getBirthday() {
        return DateTools.dateFormatterOfDateTime("yyyy年M月d日", birthday);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only 1 gives 男, while 0, 2 or any other value, including an unset field, gives 女.
     */
    public String getShowGender() {
        return gender == 1 ? "男" : "女";
    }

    public int getAge() {
        return age;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public String getDisease() {
        return disease;
    }

}
