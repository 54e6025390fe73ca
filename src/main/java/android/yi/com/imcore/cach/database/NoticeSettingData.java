/*
 * Notification settings for one user, stored under class id noticeSetting and keyed by userId. The
 * four int fields default to 0 until they are set, and nothing in this class checks or interprets
 * their values.
 */
package android.yi.com.imcore.cach.database;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

@ClassId("noticeSetting")
public class NoticeSettingData {
    @ObjectId
    String userId = "";
    int noPenNew;
    int openSound;
    int openVeber;
    int smsOpen;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNoPenNew() {
        return noPenNew;
    }

    public void setNoPenNew(int noPenNew) {
        this.noPenNew = noPenNew;
    }

    public int getOpenSound() {
        return openSound;
    }

    public void setOpenSound(int openSound) {
        this.openSound = openSound;
    }

    public int getOpenVeber() {
        return openVeber;
    }

    public void setOpenVeber(int openVeber) {
        this.openVeber = openVeber;
    }

    public int getSmsOpen() {
        return smsOpen;
    }

    public void setSmsOpen(int smsOpen) {
        this.smsOpen = smsOpen;
    }
}
