/*
 * Holds one medical case shown in a case list. It covers the patient, the hospital, the attending
 * doctor, the consultation target (group or expert), the service and its DICOM reading results,
 * and several timing values. Most members are plain getters and setters over package-private
 * fields, and a few boolean helpers turn 1/0 int flags into true or false. getPatientName is the
 * only getter whose output depends on another field: it returns the stored name unchanged only
 * when caseFrom is 1, and otherwise passes it through StringTools.getHidenStr. So caseFrom must
 * hold its real value before the name is read for display.
 */
package com.yi.android.model;

import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

// 病历列表中的病历
public class CaseModel extends BaseModel {

	/**
	 * caseFrom drives both isMyPost and getPatientName. Any value other than exactly 1, including
	 * the default 0 of an unset field, counts as not mine and changes what the patient name getter
	 * returns.
	 */
	int caseFrom;// 是否是我的病历 1:我的病历 0:非我的病历
	int hasSummary; // 是否有病程摘要，1:是 0:否
	String diseaseName; // 疾病名
	String qrCodeUrl; // 病历对应的二维码链接
	/**
	 * getImages and setImages pass this list reference straight through, so a caller that edits
	 * the returned list edits this model's list.
	 */
	List<String> images; // 病例报告图片url list

	String id; // 病历id
	/**
	 * createTime is kept as a raw long with no date formatting in this class, unlike DiagModel,
	 * which turns its createTime into a date string.
	 */
	long createTime;
	String creatorId; // 创建者id
	String creatorName; // 创建者姓名

	String hospitalId; // 所在医院
	String hospitalName; // 医院名称
	String hospitalLogo; // 医院logo
	String hospitalProvinceCode; // 省份编码
	String hospitalProvince; // 省份
	String hospitalCityCode; // 城市编码
	String hospitalCity; // 城市
	String hospitalDistrictCode; // 行政区划编码
	String hospitalDistrict; // 行政区划
	String hospitalAddress; // 详细地址

	/**
	 * doctorId starts as "" rather than null, unlike the other id fields, so getDoctorId returns
	 * empty text until a value is stored. setDoctorId(null) still stores null.
	 */
	String doctorId = "";
	String doctorName; // 医生姓名
	String doctorAvatar; // 医生头像url
	String doctorTel; // 医生联系电话
	/**
	 * assignTo is stored as given; nothing in this class checks it against the listed values or
	 * uses it to choose among the group, expert or doctor fields.
	 */
	int assignTo; // 会诊指定目标 0:医院系统医生 1:会诊团队(组) 2:会诊专家

	String groupId; // 会诊团队id-ref2consTeamGroup
	String groupName; // 会诊团队名称
	String groupLogo; // 会诊团队logo: 如果assigTo=0 则此字段来自医生的头像url

	String expertId; // 会诊专家id-ref2ea
	String expertName; // 会诊专家姓名
	String expertAvatar; // 会诊专家头像url
	String expertTel; // 会诊专家联系电话

	int serviceId; // 服务id
	int needDicomDiagnosis; // 是否需要dicom阅片：1:是 0:否
	int hasDicomDiagnosis; // 是否已完成dicom阅片：1:是 0:否
	int hasDicom; // 是否有dicom影像：1:有 0:无
	String serviceName; // 服务名

	String dicomCode; // dicom阅片医生编号
	String dicomAdditional; // dicom阅片附加内容（关键点）
	String dicomDiagnosis; // dicom阅片诊断建议
	String dicomSuggestion; // dicom阅片手术建议
	/**
	 * extDicoms has no setter here and is read only through getDicoms, so it gets its value from
	 * outside this class; being package-private, it can be assigned by code in the same package.
	 */
	ArrayList<DicomsModel> extDicoms;
	
	String wxUserId; //该会诊对应的关注公众号的用户微信id 

	/**
	 * 审核报告解读未通过原因
	 */
	String rejectReason;

	/**
	 * state stays a raw int here. No conversion to DiagStatus happens in this class, unlike
	 * ConsBillModel and DiagModel, which map their state codes in their getters.
	 */
	int state;// 单据状态
	int patientGender;// 患者性别
	int isTemporary;// 是否临时诊，1：临时诊，0：非临时诊
	int patientAge;// 患者年龄
	String patientId;
	String patientName;
	String patientTel;
	String surgeryName;// 手术名
	String clinicalDiagnosis; // 会诊资料提供的诊断信息
	String clinicalInfo; // 会诊资料提供的临床信息
	String serviceSummary; // 服务提供的摘要信息
	// 申请服务时间/上个状态时间
	long wantServeTime;
	// 预计回复/预计会诊时间
	long planServeTime;
	// 实际回复/会诊时间
	long actualServeTime;
	// 患者三联图url（前端计算）
	ArrayList<String> extCaseImages;
	int isServed;// 该人是否已经诊断
	int followUpEditable; // 是否有编辑复诊详情的权限
	public int getFollowUpEditable() {
		return followUpEditable;
	}
	public void setFollowUpEditable(int followUpEditable) {
		this.followUpEditable = followUpEditable;
	}
	
	/**
	 * wxUserId has a getter but no setter in this class, so any value comes from outside it; until
	 * then it is null.
	 */
	public String getWxUserId() {
		return wxUserId;
	}
	
	
	/**
	 * patientId has no setter here either; it returns null unless something outside this class has
	 * assigned the package-private field.
	 */
	public String getPatientId() {
		return patientId;
	}

	public void setCaseFrom(int caseFrom) {
		this.caseFrom = caseFrom;
	}

	public int getHasSummary() {
		return hasSummary;
	}

	public void setHasSummary(int hasSummary) {
		this.hasSummary = hasSummary;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * Reads isMyFavorite, which is declared further down the class. Instance fields can be used by
	 * methods whatever their textual order, so the placement has no effect.
	 */
	public int getIsMyFavorite() {
		return isMyFavorite;
	}

	public void setIsMyFavorite(int isMyFavorite) {
		this.isMyFavorite = isMyFavorite;
	}

	public int getCaseFrom() {
		return caseFrom;
	}

	/**
	 * True only for caseFrom exactly 1. For example 0 and 2 both give false, which matches the
	 * branch getPatientName takes.
	 */
	public boolean isMyPost() {
		return caseFrom == 1;
	}

	/**
	 * hasSummary() compares with 1 while getHasSummary returns the raw int. A stored 2 therefore
	 * reads as 2 from the getter but false from this method.
	 */
	public boolean hasSummary() {
		return hasSummary == 1;
	}

	public String getMdtNeedsDesc() {
		return mdtNeedsDesc;
	}

	public void setMdtNeedsDesc(String mdtNeedsDesc) {
		this.mdtNeedsDesc = mdtNeedsDesc;
	}

	/**
	 * The field isMyFavorite shares its name with the boolean method isMyFavorite(). Java keeps
	 * fields and methods in separate namespaces, so both coexist, and getIsMyFavorite is the
	 * accessor that returns the int.
	 */
	int isMyFavorite;// 是否被收藏，1已收藏，0未收藏

	/**
	 * mdtNeedsDesc is a plain text field with a matching getter and setter defined earlier in the
	 * class.
	 */
	String mdtNeedsDesc; // 具体需求描述

	/**
	 * Same 1-means-true rule as the other flag helpers: only an exact 1 reports the case as
	 * favourited.
	 */
	public boolean isMyFavorite() {
		return isMyFavorite == 1;
	}

	public int getIsServed() {
		return isServed;
	}

	public void setIsServed(int isServed) {
		this.isServed = isServed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalLogo() {
		return hospitalLogo;
	}

	public void setHospitalLogo(String hospitalLogo) {
		this.hospitalLogo = hospitalLogo;
	}

	public String getHospitalProvinceCode() {
		return hospitalProvinceCode;
	}

	public void setHospitalProvinceCode(String hospitalProvinceCode) {
		this.hospitalProvinceCode = hospitalProvinceCode;
	}

	public String getHospitalProvince() {
		return hospitalProvince;
	}

	public void setHospitalProvince(String hospitalProvince) {
		this.hospitalProvince = hospitalProvince;
	}

	public String getHospitalCityCode() {
		return hospitalCityCode;
	}

	public void setHospitalCityCode(String hospitalCityCode) {
		this.hospitalCityCode = hospitalCityCode;
	}

	public String getHospitalCity() {
		return hospitalCity;
	}

	public void setHospitalCity(String hospitalCity) {
		this.hospitalCity = hospitalCity;
	}

	public String getHospitalDistrictCode() {
		return hospitalDistrictCode;
	}

	public void setHospitalDistrictCode(String hospitalDistrictCode) {
		this.hospitalDistrictCode = hospitalDistrictCode;
	}

	public String getHospitalDistrict() {
		return hospitalDistrict;
	}

	public void setHospitalDistrict(String hospitalDistrict) {
		this.hospitalDistrict = hospitalDistrict;
	}

	public String getHospitalAddress() {
		return hospitalAddress;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}

	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

	public String getDoctorTel() {
		return doctorTel;
	}

	public void setDoctorTel(String doctorTel) {
		this.doctorTel = doctorTel;
	}

	public int getAssignTo() {
		return assignTo;
	}

	public void setAssignTo(int assignTo) {
		this.assignTo = assignTo;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	public String getExpertId() {
		return expertId;
	}

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getExpertAvatar() {
		return expertAvatar;
	}

	public void setExpertAvatar(String expertAvatar) {
		this.expertAvatar = expertAvatar;
	}

	public String getExpertTel() {
		return expertTel;
	}

	public void setExpertTel(String expertTel) {
		this.expertTel = expertTel;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getNeedDicomDiagnosis() {
		return needDicomDiagnosis;
	}

	public void setNeedDicomDiagnosis(int needDicomDiagnosis) {
		this.needDicomDiagnosis = needDicomDiagnosis;
	}

	public int getHasDicomDiagnosis() {
		return hasDicomDiagnosis;
	}

	public void setHasDicomDiagnosis(int hasDicomDiagnosis) {
		this.hasDicomDiagnosis = hasDicomDiagnosis;
	}

	public int getHasDicom() {
		return hasDicom;
	}

	public void setHasDicom(int hasDicom) {
		this.hasDicom = hasDicom;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPatientGender() {
		return patientGender;
	}

	public void setPatientGender(int patientGender) {
		this.patientGender = patientGender;
	}

	public int getIsTemporary() {
		return isTemporary;
	}

	public void setIsTemporary(int isTemporary) {
		this.isTemporary = isTemporary;
	}

	public int getPatientAge() {
		return patientAge;
	}

	public void setPatientAge(int patientAge) {
		this.patientAge = patientAge;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDicomCode() {
		return dicomCode;
	}

	public void setDicomCode(String dicomCode) {
		this.dicomCode = dicomCode;
	}

	public String getDicomAdditional() {
		return dicomAdditional;
	}

	public void setDicomAdditional(String dicomAdditional) {
		this.dicomAdditional = dicomAdditional;
	}

	public String getDicomDiagnosis() {
		return dicomDiagnosis;
	}

	public void setDicomDiagnosis(String dicomDiagnosis) {
		this.dicomDiagnosis = dicomDiagnosis;
	}

	public String getDicomSuggestion() {
		return dicomSuggestion;
	}

	public void setDicomSuggestion(String dicomSuggestion) {
		this.dicomSuggestion = dicomSuggestion;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	/**
	 * The raw name is returned only when caseFrom is 1. For caseFrom 0, or any other value, the
	 * stored name goes through StringTools.getHidenStr and its result is returned instead. The
	 * unaltered name stays in the object either way.
	 */
	public String getPatientName() {
		if (caseFrom == 1) {
			return patientName;
		} else {
			return StringTools.getHidenStr(patientName);
		}
	}

	/**
	 * The name is stored as given; the caseFrom rule is applied only when it is read. Changing
	 * caseFrom after this call therefore changes what getPatientName returns for the same stored
	 * name.
	 */
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientTel() {
		return patientTel;
	}

	public void setPatientTel(String patientTel) {
		this.patientTel = patientTel;
	}

	public String getSurgeryName() {
		return surgeryName;
	}

	public void setSurgeryName(String surgeryName) {
		this.surgeryName = surgeryName;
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

	public String getServiceSummary() {
		return serviceSummary;
	}

	public void setServiceSummary(String serviceSummary) {
		this.serviceSummary = serviceSummary;
	}

	/**
	 * The three serve-time fields are plain long values with setters and getters and no formatting
	 * or unit conversion in this class.
	 */
	public long getWantServeTime() {
		return wantServeTime;
	}

	public void setWantServeTime(long wantServeTime) {
		this.wantServeTime = wantServeTime;
	}

	public long getPlanServeTime() {
		return planServeTime;
	}

	public void setPlanServeTime(long planServeTime) {
		this.planServeTime = planServeTime;
	}

	public long getActualServeTime() {
		return actualServeTime;
	}

	public void setActualServeTime(long actualServeTime) {
		this.actualServeTime = actualServeTime;
	}

	/**
	 * extCaseImages has no setter here, so this returns whatever list was assigned from outside,
	 * or null. Edits to the returned list change this model's list.
	 */
	public ArrayList<String> getExtCaseImages() {
		return extCaseImages;
	}

	/**
	 * The getter is named getDicoms, but it returns the extDicoms field by reference, and null if
	 * that field was never assigned.
	 */
	public ArrayList<DicomsModel> getDicoms() {
		return extDicoms;
	}

}
