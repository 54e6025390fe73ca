/*
 * Article list entry read from JSON, with getters that callers such as Article.initFromArticle
 * copy from. Most string fields start as empty strings, so they are non-null unless the incoming
 * data sets them to null. The media type is kept as an int and converted to an enum on read.
 */
package com.yi.android.model;

import com.yi.android.configer.enums.MediaType;

public class AticleModel extends BaicModel {
    String id="";
    int fromType;
    String docType="";
    String disease="";
    String title="";//标题
    String outUrl="";
    String url="";//详情url
    String auth="";
    String coverImg="";//封面图
    String readTimes="";//阅读数
    String diseasePhase="";
    int mediaType;
    int isSelected;

    public String getUrl() {
        return url;
    }

    public String getDiseasePhase() {
        return diseasePhase;
    }

    /**
     * Local selection state with its own getter and setter, separate from the isSelected value the
     * data carries.
     */
    boolean isPselect;

    public boolean isPselect() {
        return isPselect;
    }

    public void setPselect(boolean pselect) {
        isPselect = pselect;
    }

    /**
     * Raw int returned unchanged; Article copies it into a float and treats only 1 as selected.
     */
    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Converted on each call through MediaType.getType, so the stored int is the source of truth.
     */
    public MediaType getMediaType() {
        return MediaType.getType(mediaType);
    }

    public String getReadTimes() {
        return readTimes;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getAuth() {
        return auth;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getId() {
        return id;
    }

    public String getDocType() {
        return docType;
    }

    public String getDisease() {
        return disease;
    }

    public int getFromType() {
        return fromType;
    }

    public String getTitle() {
        return title;
    }

}
