/*
 * Describes a sales manager by id, login name, real name, sex and a default flag, plus an
 * isListSelected flag with its own accessors.
 */
package com.kakao.topbroker.vo;

public class SaleManager {
	/**
	 * 经理ID
	 */
	private String Kid;

	/**
	 * 用户名
	 */
	private String F_LoginName;

	/**
	 * 是否默认
	 */
	private boolean F_IsDefine;

	/**
	 * 真实姓名
	 */
	private String F_RealName;

	private String F_Sex;

	/**
	 * isListSelected is the only field given an initial value: it starts false and changes only
	 * through setListSelected.
	 */
	private boolean isListSelected = false;

	public boolean isListSelected() {
		return isListSelected;
	}

	public void setListSelected(boolean isListSelected) {
		this.isListSelected = isListSelected;
	}

	/**
	 * F_IsDefine is a primitive boolean, so it reads false until setF_IsDefine is called.
	 */
	public boolean isF_IsDefine() {
		return F_IsDefine;
	}

	public void setF_IsDefine(boolean f_IsDefine) {
		F_IsDefine = f_IsDefine;
	}

	public String getF_LoginName() {
		return F_LoginName;
	}

	public void setF_LoginName(String f_LoginName) {
		F_LoginName = f_LoginName;
	}

	public String getF_RealName() {
		return F_RealName;
	}

	public void setF_RealName(String f_RealName) {
		F_RealName = f_RealName;
	}

	public String getF_Sex() {
		return F_Sex;
	}

	public void setF_Sex(String f_Sex) {
		F_Sex = f_Sex;
	}

	public String getKid() {
		return Kid;
	}

	public void setKid(String kid) {
		Kid = kid;
	}
}
