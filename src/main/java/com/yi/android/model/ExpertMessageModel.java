/*
 * Expert card fields with getters only: the same fields as CachUserModel except tel.
 */
package com.yi.android.model;

/**
 * 会话中的专家名片消息(自定义消息的 actionParam), 点击按 id 打开专家详情。
 */
public class ExpertMessageModel extends BaicModel {

    String id;
    String name;
    String avatar;
    String hospitalName;
    String hospitalTileName;
    String skilledDeptName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalTileName() {
        return hospitalTileName;
    }

    public String getSkilledDeptName() {
        return skilledDeptName;
    }
}
