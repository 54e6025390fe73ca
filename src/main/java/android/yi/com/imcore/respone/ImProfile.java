/*
 * Holds a user's display profile: avatar URL, nickname, phone, role, hospital, department and
 * title. It also holds push settings kept as strings. It can be filled field by field through
 * setters, or in one step from any of three cached or database user records. Those three loaders
 * copy the same seven display fields and leave the push settings and the consume count as they
 * were.
 */
package android.yi.com.imcore.respone;

import android.yi.com.imcore.cach.database.CachAllUserData;
import android.yi.com.imcore.cach.database.CachUserData;
import android.yi.com.imcore.cach.db.dao.DbUser;

/**
 * 说明： 用户信息
 */
public class ImProfile extends BaseImModel {

    /*
        头像
     */
    String faceUrl = "";
    /*
        昵称
     */
    String nick = "";

    /**
     * Defaults to an empty string like the other display fields, so a profile built without data
     * returns "" rather than null.
     */
    String tel = "";

    String ext_role = "";

    /*
    医院名字
     */
    String ext_hospName = "";

    /*
    科室名
     */
    String ext_hospDeptName = "";

    /*
    职称
     */

    String ext_hospTitle = "";

    /*
    消耗次数
     */
    String ext_consume;

    /*
    是否震动
     */
    String ext_pushShake = "";

    /*
    是否详情
     */
    String ext_pushDetail = "";

    /*
    是否开启通知
     */
    String ext_pushOpen = "";

    /*
    是否声音
     */
    String ext_pushVoice = "";

    /**
     * ext_consume has no default, so unlike the other string fields it stays null until a setter
     * runs.
     */
    public String getExt_consume() {
        return ext_consume;
    }

    public void setExt_consume(String ext_consume) {
        this.ext_consume = ext_consume;
    }

    public String getExt_pushShake() {
        return ext_pushShake;
    }

    public void setExt_pushShake(String ext_pushShake) {
        this.ext_pushShake = ext_pushShake;
    }

    public String getExt_pushDetail() {
        return ext_pushDetail;
    }

    public void setExt_pushDetail(String ext_pushDetail) {
        this.ext_pushDetail = ext_pushDetail;
    }

    public String getExt_pushOpen() {
        return ext_pushOpen;
    }

    public void setExt_pushOpen(String ext_pushOpen) {
        this.ext_pushOpen = ext_pushOpen;
    }

    public String getExt_pushVoice() {
        return ext_pushVoice;
    }

    public void setExt_pushVoice(String ext_pushVoice) {
        this.ext_pushVoice = ext_pushVoice;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setExt_role(String ext_role) {
        this.ext_role = ext_role;
    }

    public void setExt_hospName(String ext_hospName) {
        this.ext_hospName = ext_hospName;
    }

    public void setExt_hospDeptName(String ext_hospDeptName) {
        this.ext_hospDeptName = ext_hospDeptName;
    }

    public void setExt_hospTitle(String ext_hospTitle) {
        this.ext_hospTitle = ext_hospTitle;
    }

    /*
    从缓存中初始化
     */
    public void initFromDb(CachUserData data) {
        // Loading from the cache copies the seven display fields and overwrites them even when the
        // cached values are null. The push flags and the consume count are kept.
        this.nick = data.getNick();
        this.faceUrl = data.getFaceUrl();
        this.tel = data.getTel();
        this.ext_role = data.getExt_role();
        this.ext_hospDeptName = data.getExt_hospDeptName();
        this.ext_hospName = data.getExt_hospName();
        this.ext_hospTitle = data.getExt_hospTitle();
    }

    /*
    从缓存中初始化
     */
    public void initFromDb(CachAllUserData data) {
        // Same seven-field copy as the other loaders, here from the full user cache record.
        this.nick = data.getNick();
        this.faceUrl = data.getFaceUrl();
        this.tel = data.getTel();
        this.ext_role = data.getExt_role();
        this.ext_hospDeptName = data.getExt_hospDeptName();
        this.ext_hospName = data.getExt_hospName();
        this.ext_hospTitle = data.getExt_hospTitle();
    }

    /*
    从缓存中初始化
     */
    public void initFromDb(DbUser data) {
        // Same seven-field copy, here from the database user entity.
        this.nick = data.getNick();
        this.faceUrl = data.getFaceUrl();
        this.tel = data.getTel();
        this.ext_role = data.getExt_role();
        this.ext_hospDeptName = data.getExt_hospDeptName();
        this.ext_hospName = data.getExt_hospName();
        this.ext_hospTitle = data.getExt_hospTitle();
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

    public String getTel() {
        return tel;
    }

    public String getNick() {
        // A null nickname, for example after a cache load with no nickname, comes back as "", so
        // callers never get null here. The other getters can return null after such a load.
        if (nick == null || nick.equals("")) {
            return "";
        }
        return nick;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
