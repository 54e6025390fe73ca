/*
 * Comment fields with getters only; ids and names of both sender and recipient are strings.
 */
package com.yi.android.model;

/**
 * 依友圈动态的一条评论。isMainComment 为 1 表示直接评论动态, 否则为回复 toUserName 的评论。
 */
public class DisCommentModel extends BaicModel {

    String id;
    String content;
    /**
     * Only the value 1 marks a top-level comment; 0 or any other number marks a reply, for which
     * the to-user fields apply.
     */
    int isMainComment;
    String fromUserId;
    String fromUserName;
    String toUserId;
    String toUserName;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getIsMainComment() {
        return isMainComment;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }
}
