/*
 * A WeChat follower as read from data: id, name, remark and the patients under it, all exposed
 * only through getters.
 */
package com.yi.android.model;

import java.util.List;

/**
 * 关注公众号的微信用户及其名下的患者
 */
public class WxUserModel extends BaicModel {

    String id;
    String name;
    String remark;
    List<PatientModel> patients;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public List<PatientModel> getPatients() {
        return patients;
    }
}
