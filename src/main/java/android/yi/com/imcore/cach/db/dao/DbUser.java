/*
 * Holds one user or friend record as a serializable bean, copied by initFromUserModel from an
 * ImUserFriendModel and its nested ImProfile. The ext_ fields carry profile extension values such
 * as role and hospital details, while fsGroup, fsRemark and isFriend come from the friend model
 * itself.
 */
package android.yi.com.imcore.cach.db.dao;

import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;

import java.io.Serializable;

public  class DbUser implements Serializable {
    String userId;
    String nick;
    String faceUrl;
    String tel;
    String ext_role;
    String ext_hospDeptName;
    String ext_hospName;
    String ext_hospTitle;
    String fsGroup;
    /**
     * Starts empty rather than null and keeps that value if initFromUserModel returns before
     * reaching the remark.
     */
    String fsRemark="";
    /**
     * Stays 1 until initFromUserModel copies isMyFriend.
     */
    int  isFriend =1;




    /**
     * A null model changes nothing. A null profile returns right after userId is set, so nick,
     * face, phone, extension fields, group, remark and friend flag keep their previous values,
     * including the defaults of a new object.
     */
    public void initFromUserModel(ImUserFriendModel imUserFriendModel){
        if (imUserFriendModel==null){
            return ;
        }
        this.userId = imUserFriendModel.getUserId();
        ImProfile imProfile = imUserFriendModel.getProfiles();
        if (imProfile==null){
            return ;

        }
        this.nick = imProfile.getNick();
        this.faceUrl = imProfile.getFaceUrl();
        this.tel = imProfile.getTel();
        this.ext_role = imProfile.getExt_role();

        this.ext_hospDeptName = imProfile.getExt_hospDeptName();
        this.ext_hospName = imProfile.getExt_hospName();
        this.ext_hospTitle = imProfile.getExt_hospTitle();
        // Group, remark and friend flag are read from the model rather than the profile, yet they
        // are still skipped when the profile is null.
        this.fsGroup = imUserFriendModel.getFsGroup();
        this.fsRemark = imUserFriendModel.getFsRemark();
        this.isFriend = imUserFriendModel.isMyFriend;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getExt_role() {
        return ext_role;
    }

    public void setExt_role(String ext_role) {
        this.ext_role = ext_role;
    }

    public String getExt_hospName() {
        return ext_hospName;
    }

    public void setExt_hospName(String ext_hospName) {
        this.ext_hospName = ext_hospName;
    }

    public String getExt_hospDeptName() {
        return ext_hospDeptName;
    }

    public void setExt_hospDeptName(String ext_hospDeptName) {
        this.ext_hospDeptName = ext_hospDeptName;
    }

    public String getExt_hospTitle() {
        return ext_hospTitle;
    }

    public void setExt_hospTitle(String ext_hospTitle) {
        this.ext_hospTitle = ext_hospTitle;
    }

    public String getFsGroup() {
        return fsGroup;
    }

    public void setFsGroup(String fsGroup) {
        this.fsGroup = fsGroup;
    }

    public String getFsRemark() {
        return fsRemark;
    }

    public void setFsRemark(String fsRemark) {
        this.fsRemark = fsRemark;
    }
}
