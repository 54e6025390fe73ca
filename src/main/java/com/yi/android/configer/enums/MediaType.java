/*
 * Lists the media kinds of an article, with codes 0 to 3 and labels. getType maps a code to a
 * constant.
 */
package com.yi.android.configer.enums;

public enum MediaType {
    ArticleImg (0, "图文"),
    ArticleTextImg(1, "图文"),
    ArticleVoice(2, "音频"),
    ArticleVideo (3, "视频");

    public int status;
    public String text;

    MediaType(int status, String text) {
        this.status = status;
        this.text = text;
    }


    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * Never returns ArticleImg. Codes 0 and 1, and any unknown code, all give ArticleTextImg,
     * which has the same label as ArticleImg.
     */
    public static MediaType getType(int type) {
        switch (type) {
            case 0:
                return ArticleTextImg;
            case 1:
                return ArticleTextImg;
            case 2:
                return ArticleVoice;
            case 3:
                return ArticleVideo;
        }
        return ArticleTextImg;
    }




}
