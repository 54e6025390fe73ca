/*
 * Friend entry for contact lists that adds a group, a remark, an online flag and an index letter
 * to ImUserModel. Equality depends on userId alone, and compareTo orders entries by headLetter,
 * placing '#' after every other letter.
 */
package android.yi.com.imcore.respone;

import android.support.annotation.NonNull;

public class ImUserFriendModel extends ImUserModel implements Comparable {


    public String fsGroup = "";
    public String fsRemark = "";
    public int isOnline;
    /**
     * Index letter used for sorting; '#' marks the bucket that sorts last.
     */
    public char headLetter;

    public boolean isDefalutCheck() {
        // The selection flags are stored in ImUserModel; these accessors only expose them.
        return defalutCheck;
    }

    public void setDefalutCheck(boolean defalutCheck) {
        this.defalutCheck = defalutCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setFsGroup(String fsGroup) {
        this.fsGroup = fsGroup;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setFsRemark(String fsRemark) {
        this.fsRemark = fsRemark;
    }


    public String getFsGroup() {
        return fsGroup;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getFsRemark() {
        return fsRemark;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when their user ids match, whatever their group, remark or online
        // state.
        if (obj instanceof ImUserFriendModel) {
            ImUserFriendModel u = (ImUserFriendModel) obj;
            return u.getUserId().equals(this.userId);
        }
        return false;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        if (another instanceof ImUserFriendModel) {
            ImUserFriendModel au = (ImUserFriendModel) another;
            // '#' sorts after everything else and ties with another '#'. Other letters compare by
            // char value: 'A' against 'B' gives -1, and 'Z' against '#' gives -1.
            if (headLetter == '#') {
                if (au.headLetter == '#') {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (au.headLetter == '#') {
                    return -1;
                } else {
                    if (au.headLetter > headLetter) {
                        return -1;
                    } else if (au.headLetter == headLetter) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        } else {
            // Comparing with any other type throws ClassCastException.
            throw new ClassCastException();
        }
    }
}
