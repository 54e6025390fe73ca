/*
 * Display summary of a case, filled from JSON or copied out of a CaseModel by setData. Numbers are
 * held as floats and cut to ints by the getters. The patient name is stored raw but returned
 * masked.
 */
package com.yi.android.model;

import com.yi.android.utils.java.StringTools;

public class CaseMessageModel extends BaicModel{
    String id;
    String doctorAvatar;
    String doctorName;
    String hospitalName;
    String hospitalCity;
    String hospitalProvince;
    String patientName;
    long createTime;
    String surgeryName;
    float caseFrom;

    /**
     * Copies each field from the CaseModel, overwriting all earlier values; caseModel must not be
     * null.
     */
    public void setData(CaseModel caseModel){
        id = caseModel.getId();
        doctorAvatar = caseModel.getDoctorAvatar();
        doctorName = caseModel.getDoctorName();
        hospitalName = caseModel.getHospitalName();
        hospitalCity=caseModel.getHospitalCity();
        hospitalProvince = caseModel.getHospitalProvince();
        patientName = caseModel.getPatientName();
        patientAge = caseModel.getPatientAge();
        patientGender = caseModel.getPatientGender();
        createTime=caseModel.getCreateTime();
        surgeryName=caseModel.getSurgeryName();
        // Inverts the source value: 1 becomes 2, and 0 or any other value becomes 1.
        caseFrom = caseModel.getCaseFrom()==1?2:1;
        state = caseModel.getState();
    }


    /**
     * patientAge, state and patientGender are floats here; the int getters drop any fraction, so
     * 34.9 reads as 34.
     */
    float patientAge;

    /**
     * Casts the float back to int; after setData it is always 1 or 2.
     */
    public int getCaseFrom(){return (int) caseFrom;}
    float state ;
    public int getState() {
        return (int) state;
    }

    float patientGender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalCity() {
        return hospitalCity;
    }

    public void setHospitalCity(String hospitalCity) {
        this.hospitalCity = hospitalCity;
    }

    public String getHospitalProvince() {
        return hospitalProvince;
    }

    public void setHospitalProvince(String hospitalProvince) {
        this.hospitalProvince = hospitalProvince;
    }

    /**
     * Returns the name passed through StringTools.getHidenStr, while the field keeps the raw text
     * set by setData or setPatientName.
     */
    public String getPatientName() {
        return StringTools.getHidenStr(patientName);
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientAge() {
        return (int) patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public int getPatientGender() {
        return (int) patientGender;
    }

    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSurgeryName() {
        return surgeryName;
    }

    public void setSurgeryName(String surgeryName) {
        this.surgeryName = surgeryName;
    }
}
