/*
 * A read-only view of one consultation bill: the fee, the applicant and receiver, the case
 * hospital, the patient and the request state. Several getters format their values instead of
 * returning them raw. The create time becomes "yyyy-MM-dd" and the finish time "yyyy-MM-dd
 * HH:mm:ss", both through DateTools. Province and city are joined with a space, gender 1 becomes 男
 * and anything else 女, and the state code is mapped to a DiagStatus.
 */
package com.yi.android.model;

import com.yi.android.configer.enums.DiagStatus;
import com.yi.android.utils.java.DateTools;

public class ConsBillModel extends BaicModel {
	float money;// 会诊账单费用
	String ext_fromAvatar = "";// 申请人头像
	String ext_fromName = "";// 申请人姓名
	String ext_toAvatar = "";// 接受人头像
	String ext_toName = "";// 接受人姓名
	long ext_consReqCreateTime;// 会诊申请创建时间
	String ext_caseHospProvince = "";// 病例医院省份
	String ext_caseHospCity = "";// 病例医院城市
	String ext_surgeryName = "";// 手术名字
	int ext_patientAge;// 患者年龄
	int ext_patientGender;// 患者性别
	String consReqId = "";// 会诊申请单id
	String ext_patientName = "";// 患者姓名
	int ext_consReqState;// 会诊申请状态id
	long ext_consReqFinishTime;
	String ext_caseHospName;
	String summary = "";
	
	public String getSummary() {
		return summary;
	}

	public String getExt_patientName() {
		return ext_patientName;
	}

	public String getExt_caseHospName() {
		return ext_caseHospName;
	}

	public float getMoney() {
		return money;
	}

	public String getExt_consReqFinishTime() {
		return DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss",
				ext_consReqFinishTime);
	}

	public String getConsReqId() {
		return consReqId;
	}

	public String getExt_fromAvatar() {
		return ext_fromAvatar;
	}

	public String getExt_fromName() {
		return ext_fromName;
	}

	public String getExt_toAvatar() {
		return ext_toAvatar;
	}

	public String getExt_toName() {
		return ext_toName;
	}

	public String getExt_consReqCreateTime() {
		return DateTools.dateFormatterOfDateTime("yyyy-MM-dd",
				ext_consReqCreateTime);
	}

	/**
	 * Province and city are joined with one space. With both at their "" defaults, the result is a
	 * single " " rather than an empty string.
	 */
	public String getExt_adress() {
		return ext_caseHospProvince + " " + ext_caseHospCity;
	}

	public String getExt_surgeryName() {
		return ext_surgeryName;
	}

	public int getExt_patientAge() {
		return ext_patientAge;
	}

	/**
	 * Only code 1 maps to 男; 0, 2 and every other value give 女.
	 */
	public String getExt_patientGender() {
		return ext_patientGender == 1 ? "男" : "女";
	}

	public DiagStatus getReqState() {
		return DiagStatus.getStatusByStatusCode(ext_consReqState);
	}
}
