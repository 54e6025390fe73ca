/*
 * Case detail response: the case itself under the JSON key caseInfo, DICOM entries, case and
 * result image URL lists, and follow-up edit data. Lists may be null when the data leaves them
 * out.
 */
package com.yi.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例
 */
public class CaseDetailModel extends BaseModel {

    /**
     * The JSON key is caseInfo, but the field and accessors use the name caseModel.
     */
    @SerializedName("caseInfo")
    CaseModel caseModel;
    ArrayList<DicomsModel> dicoms;
    ArrayList<String> caseImages;
    ArrayList<String> resultImages;
    /**
     * Raw int flag; callers interpret it, and the class does no conversion.
     */
    int followUpEditable;//是否可编辑
    String followUpId;//修改的ID

    public int getFollowUpEditable() {
        return followUpEditable;
    }

    public void setFollowUpEditable(int followUpEditable) {
        this.followUpEditable = followUpEditable;
    }

    public String getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(String followUpId) {
        this.followUpId = followUpId;
    }

    public ArrayList<String> getResultImages() {
        return resultImages;
    }

    public ArrayList<String> getCaseImages() {
        return caseImages;
    }

    public void setCaseImages(ArrayList<String> caseImages) {
        this.caseImages = caseImages;
    }

    public CaseModel getCaseModel() {
        return caseModel;
    }

    public void setCaseModel(CaseModel caseModel) {
        this.caseModel = caseModel;
    }

    /**
     * Returned as the read-only List type while the setter requires an ArrayList; it is the same
     * object in both cases.
     */
    public List<DicomsModel> getDicoms() {
        return dicoms;
    }

    public void setDicoms(ArrayList<DicomsModel> dicoms) {
        this.dicoms = dicoms;
    }
}
