/*
 * A comment as a mutable bean: commenter nick, face URL and user id, comment id, title, content,
 * rank star, time and a sticky flag. Every value is a String except isSticked, which getStick and
 * setStick pass through as an int.
 */
package com.yi.android.model;

public class UserCommentModel extends BaseModel {
    /**
     * id and cId are separate fields with separate accessors; nothing here links them.
     */
    String id;
    String cId;
    String uNick;
    String uFaceUrl;
    String uId;
    String cTitle;
    String cContent;
    /**
     * Kept as a String and passed through without parsing, so any numeric use needs parsing by the
     * caller.
     */
    String cRankStar;
    String cTime;
    /**
     * Stored and returned as is; the class does not interpret its values.
     */
    int isSticked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStick() {
        return isSticked;
    }

    public void setStick(int isSticked) {
        this.isSticked = isSticked;
    }

    public String getuNick() {
        return uNick;
    }

    public void setuNick(String uNick) {
        this.uNick = uNick;
    }

    public String getuFaceUrl() {
        return uFaceUrl;
    }

    public void setuFaceUrl(String uFaceUrl) {
        this.uFaceUrl = uFaceUrl;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getCtitle() {
        return cTitle;
    }

    public void setCtitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getcContent() {
        return cContent;
    }

    public void setcContent(String cContent) {
        this.cContent = cContent;
    }

    public String getcRankStar() {
        return cRankStar;
    }

    public void setcRankStar(String cRankStar) {
        this.cRankStar = cRankStar;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

}
