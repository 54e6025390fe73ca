/*
 * Friend entry with a head letter for alphabetical grouping, filled from an ImUserFriendModel and
 * compared by user id.
 */
package com.yi.android.model;

import android.yi.com.imcore.respone.ImUserFriendModel;

import com.yi.android.utils.java.StringTools;

public class LetterFsModel extends ImUserFriendModel {

    /**
     * Copies the fields one by one. It takes headLetter from the remark when one is set, and
     * otherwise from the profile nickname, in which case profiles must be non-null.
     */
    public void initData(ImUserFriendModel bean) {
        fsGroup = bean.fsGroup;
        isOnline = bean.isOnline;
        fsRemark = bean.fsRemark;
        userId = bean.userId;
        isMyFriend = bean.isMyFriend;
        profiles = bean.profiles;
        if(StringTools.isNullOrEmpty(bean.getFsRemark())) {
            headLetter = StringTools.getHeadChar(profiles.getNick());
        } else
            headLetter = StringTools.getHeadChar(getFsRemark());
        check = bean.check;
        defalutCheck = bean.isDefalutCheck();
    }

    @Override
    public boolean equals(Object o) {
        // The getClass check rejects plain ImUserFriendModel and other subclasses. userId must be
        // non-null on this side.
        if (o == null || getClass() != o.getClass()) return false;
        if (this == o) return true;
        LetterFsModel item = (LetterFsModel) o;
        return userId.equals(item.userId);
    }
}
