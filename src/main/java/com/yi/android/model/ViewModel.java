/*
 * Carries one circle post with its author, attachments, comments and counters as read from data.
 * The only setters are for comments, the two counters and the like and favourite flags, so those
 * are the parts that can change on the object after it is loaded; everything else stays as it
 * came.
 */
package com.yi.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 依友圈的一条动态。viewType 为 textOnly、withPic、withVideo 或 withNetLink, 附件在 attach 中;
 * doc* 为发布医生; isLike、isFav 为 1 表示已赞、已收藏; createDate 为毫秒。
 */
public class ViewModel extends BaicModel {

    String id;
    String viewType;
    String viewContent;
    long createDate;
    String docId;
    String docName;
    String docFaceUrl;
    String docHosp;
    String docDept;
    List<AttachModel> attach;
    ArrayList<DisCommentModel> comments;
    /**
     * likedTimes and commentedTimes are floats, so a count shown as text must be turned into an
     * int first, or 3 prints as 3.0.
     */
    float likedTimes;
    float commentedTimes;
    /**
     * isLike and isFav are ints, not booleans: compare them with 1, and treat any other value as
     * not liked or not favourited.
     */
    int isLike;
    int isFav;

    public String getId() {
        return id;
    }

    public String getViewType() {
        return viewType;
    }

    public String getViewContent() {
        return viewContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocFaceUrl() {
        return docFaceUrl;
    }

    public String getDocHosp() {
        return docHosp;
    }

    public String getDocDept() {
        return docDept;
    }

    public List<AttachModel> getAttach() {
        return attach;
    }

    public ArrayList<DisCommentModel> getComments() {
        return comments;
    }

    public void setComments(ArrayList<DisCommentModel> comments) {
        this.comments = comments;
    }

    public float getLikedTimes() {
        return likedTimes;
    }

    public void setLikedTimes(float likedTimes) {
        this.likedTimes = likedTimes;
    }

    public float getCommentedTimes() {
        return commentedTimes;
    }

    public void setCommentedTimes(float commentedTimes) {
        this.commentedTimes = commentedTimes;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
