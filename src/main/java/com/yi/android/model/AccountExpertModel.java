/*
 * Read-only carrier for an account-to-expert link: the source and target account IDs plus the
 * target's face URL, name and hospital name. It has getters only, so values arrive through
 * deserialization or same-package code.
 */
package com.yi.android.model;

public class AccountExpertModel extends BaicModel{
    String fromAcc;
    String toAcc;
    String ext_toFaceUrl;
    String ext_toName;
    String ext_toHospName;

    public String getFromAcc() {
        return fromAcc;
    }

    public String getToAcc() {
        return toAcc;
    }

    public String getExt_toFaceUrl() {
        return ext_toFaceUrl;
    }

    public String getExt_toName() {
        return ext_toName;
    }

    public String getExt_toHospName() {
        return ext_toHospName;
    }

}
