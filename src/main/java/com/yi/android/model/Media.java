package com.yi.android.model;

/**
 * 本地相册中的一项。path 为文件路径, cover 为显示用的图片(视频为首帧);
 * type 为 "audio" 时是视频, 点击播放 path。
 */
public class Media extends BaicModel {

    public String path;
    public String cover;
    public String type;
    boolean select;

    public String getCover() {
        return cover;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
