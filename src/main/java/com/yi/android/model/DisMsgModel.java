/*
 * Interaction record with getters only, covering the acting user, the message text, an attachment
 * address and the post it refers to.
 */
package com.yi.android.model;

/**
 * 依友圈的一条互动消息(点赞 type 为 "like", 其余为评论)。createDate 为毫秒。
 */
public class DisMsgModel extends BaicModel {

    /**
     * Compared as a string; every value other than "like" counts as a comment.
     */
    String type;
    String userId;
    String userName;
    String userAvatar;
    String content;
    /**
     * Returned raw by getCreateDate; formatting is left to the caller.
     */
    long createDate;
    String attachUrl;
    String mainViewId;
    String mainViewContent;

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public String getMainViewId() {
        return mainViewId;
    }

    public String getMainViewContent() {
        return mainViewContent;
    }
}
