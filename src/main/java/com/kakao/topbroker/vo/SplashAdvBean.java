/*
 * Stored in the splash_adv table through xUtils and also Serializable; each instance describes one
 * splash advertisement by image URL, remark, name, stay seconds, show order and a
 * ToUrlType/ToUrlValue pair.
 */
package com.kakao.topbroker.vo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "splash_adv")
public class SplashAdvBean implements Serializable {

	private static final long serialVersionUID = -1702492199656003621L;
	@Id
	private String Kid;

	private String F_ImageUrl;

	private String F_Remark;

	private String F_Name;

	/**
	 * F_StaySecs and F_ShowOrder are ints that read 0 until set; the class does no range checks on
	 * them.
	 */
	private int F_StaySecs;

	private int F_ShowOrder;

	/**
	 * ToUrlType is an int paired with the string ToUrlValue; the class gives neither any meaning
	 * or validation.
	 */
	private int ToUrlType;

	private String ToUrlValue;

	public String getKid() {
		return Kid;
	}

	public void setKid(String kid) {
		Kid = kid;
	}

	public String getF_Remark() {
		return F_Remark;
	}

	public void setF_Remark(String f_Remark) {
		F_Remark = f_Remark;
	}

	public String getF_Name() {
		return F_Name;
	}

	public void setF_Name(String f_Name) {
		F_Name = f_Name;
	}

	public String getF_ImageUrl() {
		return F_ImageUrl;
	}

	public void setF_ImageUrl(String f_ImageUrl) {
		F_ImageUrl = f_ImageUrl;
	}

	public int getF_StaySecs() {
		return F_StaySecs;
	}

	public void setF_StaySecs(int f_StaySecs) {
		F_StaySecs = f_StaySecs;
	}

	public int getF_ShowOrder() {
		return F_ShowOrder;
	}

	public void setF_ShowOrder(int f_ShowOrder) {
		F_ShowOrder = f_ShowOrder;
	}

	public int getToUrlType() {
		return ToUrlType;
	}

	public void setToUrlType(int toUrlType) {
		ToUrlType = toUrlType;
	}

	public String getToUrlValue() {
		return ToUrlValue;
	}

	public void setToUrlValue(String toUrlValue) {
		ToUrlValue = toUrlValue;
	}

}
