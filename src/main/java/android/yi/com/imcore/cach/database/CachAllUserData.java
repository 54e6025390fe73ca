/*
 * Serializable cache record of one user's profile, stored by the datastorage library under class
 * id imAllUserInfor and keyed by userId. ImDao.getStrangerUserInfor loads all of these records.
 * initFromUserModel copies the id, profile fields, group and remark from an ImUserFriendModel.
 * toString returns GsonUtil JSON, or Object.toString if that conversion throws.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * This class id keeps these records apart from CachUserData's imUserInfor set, although both
 * classes carry the same fields.
 */
@ClassId("imAllUserInfor")

public class CachAllUserData implements Serializable {
    public String getFsGroup() {
        return fsGroup;
    }

    public String getFsRemark() {
        return fsRemark;
    }

    String fsRemark = "";
    String fsGroup;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        // A null nick comes back as an empty string. The other getters return stored values as
        // they are, including null.
        return (nick == null || nick.equals("")) ? "" : nick;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getTel() {
        return tel;
    }

    public String getExt_role() {
        return ext_role;
    }

    public String getExt_hospName() {
        return ext_hospName;
    }

    public String getExt_hospDeptName() {
        return ext_hospDeptName;
    }

    public String getExt_hospTitle() {
        return ext_hospTitle;
    }

    @ObjectId
    String userId;
    String nick;
    String faceUrl;
    String tel;
    String ext_role;
    String ext_hospName;

    public void initFromUserModel(ImUserFriendModel datum) {
        if (datum == null) return;
        this.userId = datum.getUserId();
        ImProfile profile = datum.getProfiles();
        // Without a profile, only userId is set and every other field keeps its previous value. On
        // a new object, fsRemark therefore stays empty and fsGroup stays null.
        if (profile == null) return;
        this.nick = profile.getNick();
        this.faceUrl = profile.getFaceUrl();
        this.tel = profile.getTel();
        this.ext_role = profile.getExt_role();
        this.ext_hospDeptName = profile.getExt_hospDeptName();
        this.ext_hospName = profile.getExt_hospName();
        this.ext_hospTitle = profile.getExt_hospTitle();
        this.fsGroup = datum.getFsGroup();
        this.fsRemark = datum.getFsRemark();
    }

    public void setFsRemark(String fsRemark) {
        this.fsRemark = fsRemark;
    }


    String ext_hospDeptName;
    String ext_hospTitle;

    @Override
    public String toString() {
        try {
            return GsonUtil.entityToJson(this);
        } catch (Exception e) {
        }
        return super.toString();
    }
}
