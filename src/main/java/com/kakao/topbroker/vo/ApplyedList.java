/*
 * Plain mutable record of strings plus one int status, each read and written through a matching
 * getter and setter with no checks or derived values. It implements neither Serializable nor
 * Parcelable, so Java serialization of it throws NotSerializableException.
 */
package com.kakao.topbroker.vo;

public class ApplyedList {
	private String Kid;
	private String F_Color;
	/**
	 * The type is kept twice, as a code in F_ApplyType and as text in F_ApplyTypeText; the setters
	 * update each one separately, so keeping them consistent is up to the caller.
	 */
	private String F_ApplyType;
	private String F_ApplyTypeText;
	private String F_Title;
	private String F_Sex;
	private String F_Phone;
	/**
	 * The three phone fields are independent strings; nothing here requires the second or third to
	 * be set when the first is.
	 */
	private String F_Phone2;
	private String F_Phone3;
	private String F_Remark;
	private String F_PicUrl;
	private String F_FirstABC;
	private String F_BuildingKid;
	private String F_BuildingName;
	/**
	 * Apply and pass times are stored as raw strings and never parsed here, so whatever format the
	 * source sends is kept unchanged.
	 */
	private String F_ApplyTime;
	private String F_CheckRemark;
	private String F_PassTime;
	/**
	 * The only numeric field; an instance whose status was never set reports 0.
	 */
	private int F_PassStatus;
	public String getF_Color() {
		return F_Color;
	}

	public void setF_Color(String f_Color) {
		F_Color = f_Color;
	}

	public String getF_ApplyTypeText() {
		return F_ApplyTypeText;
	}

	public void setF_ApplyTypeText(String f_ApplyTypeText) {
		F_ApplyTypeText = f_ApplyTypeText;
	}

	public int getF_PassStatus() {
		return F_PassStatus;
	}

	public void setF_PassStatus(int f_PassStatus) {
		F_PassStatus = f_PassStatus;
	}

	public String getKid() {
		return Kid;
	}
	public void setKid(String kid) {
		Kid = kid;
	}
	public String getF_ApplyType() {
		return F_ApplyType;
	}
	public void setF_ApplyType(String f_ApplyType) {
		F_ApplyType = f_ApplyType;
	}
	public String getF_Title() {
		return F_Title;
	}
	public void setF_Title(String f_Title) {
		F_Title = f_Title;
	}
	public String getF_Sex() {
		return F_Sex;
	}
	public void setF_Sex(String f_Sex) {
		F_Sex = f_Sex;
	}
	public String getF_Phone() {
		return F_Phone;
	}
	public void setF_Phone(String f_Phone) {
		F_Phone = f_Phone;
	}
	public String getF_Phone2() {
		return F_Phone2;
	}
	public void setF_Phone2(String f_Phone2) {
		F_Phone2 = f_Phone2;
	}
	public String getF_Phone3() {
		return F_Phone3;
	}
	public void setF_Phone3(String f_Phone3) {
		F_Phone3 = f_Phone3;
	}
	public String getF_Remark() {
		return F_Remark;
	}
	public void setF_Remark(String f_Remark) {
		F_Remark = f_Remark;
	}
	public String getF_PicUrl() {
		return F_PicUrl;
	}
	public void setF_PicUrl(String f_PicUrl) {
		F_PicUrl = f_PicUrl;
	}
	public String getF_FirstABC() {
		return F_FirstABC;
	}
	public void setF_FirstABC(String f_FirstABC) {
		F_FirstABC = f_FirstABC;
	}
	public String getF_BuildingKid() {
		return F_BuildingKid;
	}
	public void setF_BuildingKid(String f_BuildingKid) {
		F_BuildingKid = f_BuildingKid;
	}
	public String getF_BuildingName() {
		return F_BuildingName;
	}
	public void setF_BuildingName(String f_BuildingName) {
		F_BuildingName = f_BuildingName;
	}
	public String getF_ApplyTime() {
		return F_ApplyTime;
	}
	public void setF_ApplyTime(String f_ApplyTime) {
		F_ApplyTime = f_ApplyTime;
	}
	public String getF_CheckRemark() {
		return F_CheckRemark;
	}
	public void setF_CheckRemark(String f_CheckRemark) {
		F_CheckRemark = f_CheckRemark;
	}
	public String getF_PassTime() {
		return F_PassTime;
	}
	public void setF_PassTime(String f_PassTime) {
		F_PassTime = f_PassTime;
	}


}
