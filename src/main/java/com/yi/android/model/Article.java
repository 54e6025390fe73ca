/*
 * Article record used for sharing or selection. It is filled either from JSON or by copying from
 * an AticleModel or an ImArticle through the two initFromArticle overloads. Each source copies a
 * different set of fields. The selection flag is a float that is treated as selected only when it
 * equals 1.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;
import com.yi.android.model.im.ImArticle;

public class Article extends BaicModel{
    String id;
    @SerializedName("title")
    String docTitle;
    @SerializedName("outUrl")
    String docUrl;
    @SerializedName("auth")
    String creatorName="";
    @SerializedName("disease")
    String diseaseName;
    String docType;
    /**
     * Fixed default text; it stays in place unless JSON, setContent or the ImArticle overload
     * replaces it.
     */
    String content="为了您的健康，请您仔细阅读这篇文章。";
    /**
     * Kept as a float though setters and sources pass whole numbers; selected() compares it to 1.
     */
    float ext_isSelected;


    /**
     * Copies only ID, title, URL, disease and type plus the raw selection int. content and
     * creatorName keep their earlier values, such as the defaults.
     */
    public void initFromArticle(AticleModel aticleModel){
        id = aticleModel.getId();
        docTitle = aticleModel.getTitle();
        docUrl = aticleModel.getUrl();
        diseaseName = aticleModel.getDisease();
        docType = aticleModel.getDocType();
        ext_isSelected = aticleModel.getIsSelected();
    }

    /**
     * Copies content and creator but not diseaseName. The boolean selection is mapped to 1 or 0,
     * so selected() stays in step with imArticle.selected().
     */
    public void initFromArticle(ImArticle imArticle){
        id = imArticle.getId();
        docTitle = imArticle.getDocTitle();
        docUrl = imArticle.getDocUrl();
        content = imArticle.getContent();
        creatorName = imArticle.getCreatorName();
        docType = imArticle.getDocType();
        ext_isSelected = imArticle.selected()?1:0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setExt_isSelected(int ext_isSelected) {
        this.ext_isSelected = ext_isSelected;
    }

    /**
     * True only for exactly 1; an AticleModel isSelected of 2 is copied as 2.0 and reads as not
     * selected.
     */
    public boolean selected(){return ext_isSelected ==1;}
    public String getDiseaseName() {
        return diseaseName;
    }

    public String getDocType() {
        return docType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public String getDocUrl() {
        return docUrl;
    }
}
