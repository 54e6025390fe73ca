/*
 * Pairs a group label with the friend entries under it. The getters and setters store and return
 * the same references without copying.
 */
package com.yi.android.model;

import android.yi.com.imcore.respone.ImUserFriendModel;

import java.util.List;

public class ImGroupModel {
    List<ImUserFriendModel> list;
    String group;

    public String getGroup() {
        return group;
    }

    public List<ImUserFriendModel> getList() {
        return list;
    }

    public void setList(List<ImUserFriendModel> list) {
        this.list = list;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
