/*
 * Storage record under class id "ver" that keeps version data as one string. id has a setter but
 * no getter, so it is only set before saving.
 */
package com.yi.android.dao;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * 本地保存的版本信息, json 为服务端返回的原文。VersionDao 只用一条记录, id 固定为 "ver"。
 */
@ClassId("ver")
public class VerData {

    @ObjectId
    String id;
    String json;

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
