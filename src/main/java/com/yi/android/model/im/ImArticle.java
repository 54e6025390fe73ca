/*
 * An article reference used in IM, filled either by Gson or by copying from an Article through
 * initFromArticle. Under Gson, the JSON keys auth and disease map to creatorName and diseaseName.
 * Selection is stored as a float flag set to 1 or 0 and read back by selected.
 */
package com.yi.android.model.im;

import com.google.gson.annotations.SerializedName;
import com.yi.android.model.Article;
import com.yi.android.model.BaicModel;

public class ImArticle extends BaicModel {
    String id;
    String docTitle;
    String docUrl;
    /**
     * Default text for when content is never set. initFromArticle replaces it with whatever the
     * Article holds, even null.
     */
    String content="为了您的健康，请您仔细阅读这篇文章。";
    String docType;
    /**
     * With Gson, this field reads and writes the JSON key auth, not creatorName.
     */
    @SerializedName("auth")
    String creatorName="";
    @SerializedName("disease")
    String diseaseName;
    /**
     * A float that holds 1 for selected and 0 otherwise; selected compares it with exactly 1.
     */
    float ext_isSelected;

    public void initFromArticle(Article article) {
        // Copies every field except diseaseName, which keeps whatever value it had before the
        // call.
        this.id = article.getId();
        this.docTitle = article.getDocTitle();
        this.docUrl = article.getDocUrl();
        this.content = article.getContent();
        this.creatorName = article.getCreatorName();
        this.docType = article.getDocType();
        this.ext_isSelected = article.selected() ? 1 : 0;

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

    /**
     * The int is widened to float, so 1 makes selected true and any other value makes it false.
     */
    public void setExt_isSelected(int ext_isSelected) {
        this.ext_isSelected = ext_isSelected;
    }

    public boolean selected() {
        return this.ext_isSelected == 1;
    }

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
