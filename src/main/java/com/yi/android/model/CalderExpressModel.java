/*
 * Plain data bag with public fields for an expert, service, surgery, hospital location and
 * patient; there is no behavior.
 */
package com.yi.android.model;

public class CalderExpressModel extends BaseModel {
    public String id;
    public String expertName;
    public String serviceName;
    public String surgeryName;
    public String hospitalProvince;
    public String hospitalCity;
    public String hospitalDistrict;
    public String hospitalAddress;
    public String hospitalName;
    public String patientName;
    public int patientAge;
    public int patientGender;
    public String doctorName;
}
