/*
 * Exposes the nested userProfile object under the getter name getInfo, returning null when absent.
 */
package com.yi.android.model;

public class UserExpertModel extends BaicModel {
    UserInforModel userProfile;

    public UserInforModel getInfo() {
        return userProfile;
    }
}
