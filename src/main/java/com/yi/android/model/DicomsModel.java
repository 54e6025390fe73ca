package com.yi.android.model;

/**
 * 病历的一份 dicom 影像, 查看时用 id 换取阅片地址
 */
public class DicomsModel extends BaicModel {

    String id;

    public String getId() {
        return id;
    }
}
