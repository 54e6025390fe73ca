/*
 * One row of the patient list, either a group header or a single patient. Every field has a
 * setter, so rows are filled in code, and the kind of a row depends on whether groupName is set.
 */
package com.yi.android.model.im;

import android.yi.com.imcore.respone.ImUserFriendModel;

import com.yi.android.model.BaicModel;

import java.util.List;

/**
 * 患者列表的一行: 有 groupName 时为分组行(count 为人数, open 为是否展开, models 为展开后的成员),
 * 否则为一个患者 nomalModel。
 */
public class MainFsModel extends BaicModel {

    /**
     * A null groupName marks a patient row; check it before reading count, open or models, which
     * only apply to group rows.
     */
    String groupName;
    int count;
    /**
     * open defaults to false, so a group starts collapsed until setOpen(true) is called.
     */
    boolean open;
    List<ImUserFriendModel> models;
    ImUserFriendModel nomalModel;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<ImUserFriendModel> getModels() {
        return models;
    }

    public void setModels(List<ImUserFriendModel> models) {
        this.models = models;
    }

    public ImUserFriendModel getNomalModel() {
        return nomalModel;
    }

    public void setNomalModel(ImUserFriendModel nomalModel) {
        this.nomalModel = nomalModel;
    }
}
