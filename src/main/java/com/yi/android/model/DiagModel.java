/*
 * Describes one consultation request: applicant and receiver, case hospital and patient, the reply
 * text, the fee, the DICOM and image lists, and payment countdown data. Most getters return fields
 * as stored, but several derive display values. createTime becomes a date or date-time string,
 * reqState becomes a DiagStatus, gender becomes 男 or 女, and the remaining pay time passes through
 * DateTools.getTIME. Only reqState has a setter, so the other fields get their values from outside
 * the class; diagnosis and suggestion are also public.
 */
package com.yi.android.model;

import com.yi.android.configer.enums.DiagStatus;
import com.yi.android.utils.java.DateTools;

import java.util.ArrayList;

public class DiagModel extends BaseModel {

	long createTime;// 会诊申请创建时间
	String fromName;// 申请人
	String toName;// 接受人
	String ext_fromAvatar; // 申请人头像。计算
	String ext_toAvatar; // 接受者头像。计算

	String ext_caseHospName;// 所在医院
	int ext_caseFrom;// 是否是我的病历 1:我的病历 0:非我的病历
	String ext_caseHospProvince = ""; // 省份
	String ext_caseHospCity = ""; // 城市

	String patientName;// 患者姓名
	int ext_patientGender;// 患者性别
	int ext_patientAge;// 患者年龄

	String ext_surgeryName;// 手术名称

	public String diagnosis;// 会诊答复的信息-诊断信息
	public String suggestion;// 会诊答复的信息-治疗意见
	String result;// 会诊答复的信息-补充回复

	float totalMoney;// 会诊账单费用
	ArrayList<DicomsModel> ext_caseDicoms;// dicom图片
	ArrayList<String> ext_consImgUrls;// 会诊资料回复图片链接列表

	String ext_clinicalInfo;// 会诊资料提供的临床信息
	String ext_clinicalDiagnosis;// 会诊资料提供的诊断信息

	String ext_diseaseName; // 会诊资料提供的疾病名
	ArrayList<String> ext_caseImgs; // 会诊资料提供的三联图url:ct/核磁/病理

	String id;// 会诊申请Id
	String caseId;// 病历id
	/**
	 * 申请状态 0:会诊单新建 1:申请诊断 2:确认诊断 3:答复上传 4:答复确认 5:已结算 -1:已拒绝 -2:已撤销
	 * -3:申请无效
	 */
	int reqState;
	int ext_reqFrom;// 是否为我发起的会诊
	long ext_leftPayTime;// 剩余支付时间
	float ext_showMoney;// 展示的钱
	String ext_showMoneyTile;// 右上角的文字（总费用、诊断费、回复费、指南费）

	public String getExt_showMoneyTile() {
		return ext_showMoneyTile;
	}

	public float getExt_showMoney() {
		return ext_showMoney;
	}

	public long getExt_leftPayTime() {
		return ext_leftPayTime;
	}

	/**
	 * Formats the stored ext_leftPayTime. The overload below formats any value passed to it, so a
	 * ticking countdown can be shown without changing the field.
	 */
	public String obtainLeftTime() {
		return DateTools.getTIME(getExt_leftPayTime());
	}

	public String obtainLeftTime(long t) {
		return DateTools.getTIME(t);
	}

	public String getCaseId() {
		return caseId;
	}

	public float getTotalMoney() {
		return totalMoney;
	}

	public String getResult() {
		return result;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public String getSuggestion() {
		return suggestion;
	}

	/**
	 * Returns ext_consImgUrls, the reply image list, not ext_caseImgs. Use getExt_caseImgs for the
	 * case's own images.
	 */
	public ArrayList<String> getExt_imgUrls() {
		return ext_consImgUrls;
	}

	public int getExt_reqFrom() {
		return ext_reqFrom;
	}

	public boolean isFromMeCreate() {
		return ext_reqFrom == 1;
	}

	public void setReqState(int reqState) {
		this.reqState = reqState;
	}

	/**
	 * Province and city are joined with no separator, unlike ConsBillModel's space. With both at
	 * their "" defaults, the result is an empty string.
	 */
	public String getAdrress() {
		return ext_caseHospProvince + ext_caseHospCity;
	}

	public String getId() {
		return id;
	}

	/**
	 * The raw createTime long is not exposed. This returns only the date part, and
	 * getDetailCreateTime returns date plus time from the same value.
	 */
	public String getCreateTime() {
		return DateTools.dateFormatterOfDateTime("yyyy-MM-dd", createTime);
	}

	public String getDetailCreateTime() {
		return DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss",
				createTime);
	}

	public String getFromName() {
		return fromName;
	}

	public String getExt_fromAvatar() {
		return ext_fromAvatar;
	}

	public String getExt_toAvatar() {
		return ext_toAvatar;
	}

	public String getToName() {
		return toName;
	}

	public DiagStatus getReqState() {
		return DiagStatus.getStatusByStatusCode(reqState);
	}

	public String getExt_caseHospName() {
		return ext_caseHospName;
	}

	public String getPatientName() {
		return patientName;
	}

	/**
	 * Any code other than 1, including the default 0, yields 女.
	 */
	public String getExt_patientGender() {
		return ext_patientGender == 1 ? "男" : "女";
	}

	public int getExt_patientAge() {
		return ext_patientAge;
	}

	public String getExt_surgeryName() {
		return ext_surgeryName;
	}

	public ArrayList<DicomsModel> getExt_caseDicoms() {
		return ext_caseDicoms;
	}

	public String getExt_clinicalInfo() {
		return ext_clinicalInfo;
	}

	public ArrayList<String> getExt_caseImgs() {
		return ext_caseImgs;
	}

	public String getExt_clinicalDiagnosis() {
		return ext_clinicalDiagnosis;
	}

	public String getExt_diseaseName() {
		return ext_diseaseName;
	}

	public int getExt_caseFrom() {
		return ext_caseFrom;
	}

	public String getExt_caseHospProvince() {
		return ext_caseHospProvince;
	}

}
