/*
 * Mutable holder for one case being created or edited, passed between steps as the form is filled.
 * Most fields have both a getter and a setter; expertId and groupId have only getters. Unset int
 * fields stay 0, which for hasDicom and needDicomDiagnosis already means no, while a patientGender
 * of 0 matches neither 1 nor 2.
 */
package com.yi.android.model;

import java.util.ArrayList;

/**
 * 创建/编辑病历时在各步骤间传递的表单内容, 由 CaseController 转为请求参数。
 */
public class CreateCaseModel extends BaicModel {

    String caseId;
    String expertId;
    String groupId;
    String patientId;
    String wxUserId;
    String patientName;
    int patientGender; // 1:男 2:女
    /**
     * Stays 0 when never set, which cannot be told apart from an entered age of 0.
     */
    int patientAge;
    String patientTel;
    String surgery; // 手术名称, 以 surgeryName 发送
    String clinicalDiagnosis;
    String clinicalInfo;
    String mdtNeedsDesc;
    int hasDicom; // 是否有dicom影像：1:有 0:无
    int needDicomDiagnosis; // 是否需要dicom阅片：1:是 0:否
    /**
     * Null until setCaseImages is called. The getter returns this same list, so changes a caller
     * makes to it change the model.
     */
    ArrayList<String> caseImages;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getExpertId() {
        return expertId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getWxUserId() {
        return wxUserId;
    }

    public void setWxUserId(String wxUserId) {
        this.wxUserId = wxUserId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientTel() {
        return patientTel;
    }

    public void setPatientTel(String patientTel) {
        this.patientTel = patientTel;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getClinicalDiagnosis() {
        return clinicalDiagnosis;
    }

    public void setClinicalDiagnosis(String clinicalDiagnosis) {
        this.clinicalDiagnosis = clinicalDiagnosis;
    }

    public String getClinicalInfo() {
        return clinicalInfo;
    }

    public void setClinicalInfo(String clinicalInfo) {
        this.clinicalInfo = clinicalInfo;
    }

    public String getMdtNeedsDesc() {
        return mdtNeedsDesc;
    }

    public void setMdtNeedsDesc(String mdtNeedsDesc) {
        this.mdtNeedsDesc = mdtNeedsDesc;
    }

    public int getHasDicom() {
        return hasDicom;
    }

    public void setHasDicom(int hasDicom) {
        this.hasDicom = hasDicom;
    }

    public int getNeedDicomDiagnosis() {
        return needDicomDiagnosis;
    }

    public void setNeedDicomDiagnosis(int needDicomDiagnosis) {
        this.needDicomDiagnosis = needDicomDiagnosis;
    }

    public ArrayList<String> getCaseImages() {
        return caseImages;
    }

    public void setCaseImages(ArrayList<String> caseImages) {
        this.caseImages = caseImages;
    }
}
