/*
 * Gift display data: a show flag, description, image and GIF links, sender avatar and name, and a
 * background template number. getRealName and getRemark split the sender name at its first opening
 * parenthesis into a plain name and a bracketed remark. main prints both for a fresh instance.
 */
package com.yi.android.model;

public class ImGiftModel extends BaicModel {

    int needShow;
    String rpDesc;
    String rpImgUrl;
    String wxUserAvatar;
    /**
     * Defaults to an empty string so the two splitting methods work on a fresh instance; after
     * setWxUserName(null), both throw NullPointerException.
     */
    String wxUserName = "";
    int bgTpl; // 1=a版,2=b版
    String gifUrl = "";

    public int getNeedShow() {
        return needShow;
    }

    public void setRpDesc(String rpDesc) {
        this.rpDesc = rpDesc;
    }

    public void setRpImgUrl(String rpImgUrl) {
        this.rpImgUrl = rpImgUrl;
    }

    public void setWxUserAvatar(String wxUserAvatar) {
        this.wxUserAvatar = wxUserAvatar;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public void setBgTpl(int bgTpl) {
        this.bgTpl = bgTpl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getBgTpl() {
        return bgTpl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    /**
     * Only the value 1 means show, and 0 or any other value gives false.
     */
    public boolean needShow() {
        return needShow == 1;
    }

    public void setNeedShow(int needShow) {
        this.needShow = needShow;
    }

    public String getRpDesc() {
        return rpDesc;
    }

    public String getRpImgUrl() {
        return rpImgUrl;
    }

    public String getWxUserAvatar() {
        return wxUserAvatar;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    /**
     * Example: "Alex (bed 3)" splits into ["Alex ", "bed 3)"] and returns "Alex " with its
     * trailing space. A name that starts with ( returns an empty string.
     */
    public String getRealName() {
        if (wxUserName.contains("(")) {
            return wxUserName.split("\\(")[0];
        }
        return wxUserName;
    }

    /**
     * Limit 2 keeps everything after the first ( as one piece, and the ( is then put back in
     * front. Example: "Alex (bed 3 (A))" gives "(bed 3 (A))", and "Alex(" gives "(".
     */
    public String getRemark() {
        if (wxUserName.contains("(")) {
            return "(" + wxUserName.split("\\(", 2)[1];
        }
        return "";
    }

    /**
     * With the default empty name, both lines print just the label followed by nothing.
     */
    public static void main(String[] args) {
        ImGiftModel imGiftBean = new ImGiftModel();
        System.out.println("name " + imGiftBean.getRealName());
        System.out.println("remark " + imGiftBean.getRemark());
    }
}
