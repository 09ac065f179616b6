/*
 * Represents the logged-in broker's profile. Most getters ignore their own field and read the
 * current user from AbUserCenter.getUser(), or call AbUserCenter.getBrokerID(), each time they
 * run, while the matching setters only write the private field; a value passed to setF_Phone, for
 * example, is not what getF_Phone returns. Only F_PassWord, F_Profile, F_Sex, IsLeaveApply, IsOwn,
 * IsRecommended, F_RecommendPhone and UnUsedAmount round-trip through their own fields. Java
 * serialization writes the fields only, so the values that getters take from AbUserCenter are not
 * part of the serialized form.
 */
package com.kakao.topbroker.vo;

import com.common.support.utils.AbUserCenter;

import java.io.Serializable;

public class TopsUsers implements Serializable{

	private static final long serialVersionUID = -6927236432471496378L;

	/**
	 * ID
	 */
	private int Kid;
	/**
	 * 密码
	 */
	private String F_PassWord;
	/**
	 * 电话
	 */
	private String F_Phone;
	/**
	 * 姓名
	 */
	private String F_Title;
	/**
	 * 门店名称
	 */
	private String F_BrokerCompanyName;
	/**
	 * 门店ID
	 */
	private String F_BrokerCompanyKid;
	/**
	 * 星级
	 */
	private int F_StarStatus;
	/**
	 * 城市ID
	 */
	private String F_CityKid;
	/**
	 * 头像
	 */
	private String F_PicUrl;
	private String F_CompanyCode;// 所属公司码
	private String F_CityName;// 所属城市名
	private String F_Point;// 经纪人积分
	private String identityState; // 经纪人身份(0普通经纪人 1兼职经纪人)
	private String F_Profile;// 微信IM用户简介
	private String F_Sex;// 经纪人性别
	private int IsLeaveApply;// 离职审核状态（0未申请，1待审批，2已批准，3被驳回）

	/**
	 * isOwn and setIsOwn read and write IsOwn directly, so unlike most getters here the value set
	 * is the value returned.
	 */
	public boolean isOwn() {
		return IsOwn;
	}

	public void setIsOwn(boolean isOwn) {
		IsOwn = isOwn;
	}

	private boolean IsOwn;// 是否有置业顾问权限

	private boolean IsRecommended;
	private String F_RecommendPhone;

	private boolean IsProfitsVisible;// 经纪币是否显示
	private double UnUsedAmount;// 账户余额
	private double YesterdayProfitsAmount;

	private String hxPwd; // 环信密码
	private String hxId; // 环信ID

	/**
	 * Returns the identity state of AbUserCenter's current user, not the identityState field that
	 * the setter below writes.
	 */
	public String getIdentityState() {
		return AbUserCenter.getUser().getIdentityState();
	}

	public void setIdentityState(String identityState) {
		this.identityState = identityState;
	}

	/**
	 * Appending "" turns whatever getPoint returns into text; the F_Point field is never read.
	 */
	public String getF_Point() {
		return AbUserCenter.getUser().getPoint() + "";
	}

	public void setF_Point(String f_Point) {
		F_Point = f_Point;
	}

	public String getF_CityName() {
		return AbUserCenter.getUser().getCityName();
	}

	public void setF_CityName(String f_CityName) {
		F_CityName = f_CityName;
	}

	public String getF_Profile() {
		return F_Profile;
	}

	public void setF_Profile(String f_Profile) {
		F_Profile = f_Profile;
	}

	public String getF_Sex() {
		return F_Sex;
	}

	public void setF_Sex(String f_Sex) {
		F_Sex = f_Sex;
	}

	public int getIsLeaveApply() {
		return IsLeaveApply;
	}

	public void setIsLeaveApply(int isLeaveApply) {
		IsLeaveApply = isLeaveApply;
	}

	public boolean isRecommended() {
		return IsRecommended;
	}

	public void setRecommended(boolean recommended) {
		IsRecommended = recommended;
	}

	public String getF_RecommendPhone() {
		return F_RecommendPhone;
	}

	public void setF_RecommendPhone(String f_RecommendPhone) {
		F_RecommendPhone = f_RecommendPhone;
	}

	/**
	 * getBrokerClubId has no field or setter; it returns AbUserCenter.getBrokerID() on every call.
	 */
	public String getBrokerClubId() {
		return AbUserCenter.getBrokerID();
	}

	public double getUnUsedAmount() {
		return UnUsedAmount;
	}

	public void setUnUsedAmount(double unUsedAmount) {
		UnUsedAmount = unUsedAmount;
	}

	/**
	 * Both credentials come from the current user's getEasemobPwd and getEasemobId; hxPwd and hxId
	 * are only written, by their setters.
	 */
	public String getHxPwd() {
		return AbUserCenter.getUser().getEasemobPwd();
	}

	public void setHxPwd(String hxPwd) {
		this.hxPwd = hxPwd;
	}

	public String getHxId() {
		return AbUserCenter.getUser().getEasemobId();
	}

	public void setHxId(String hxId) {
		this.hxId = hxId;
	}

	/**
	 * Concatenation with "" turns getCityId's result into text, so a city id of 12 gives "12".
	 */
	public String getF_CityKid() {
		return AbUserCenter.getUser().getCityId() + "";
	}

	public void setF_CityKid(String f_CityKid) {
		F_CityKid = f_CityKid;
	}

	public String getF_PicUrl() {
		return AbUserCenter.getUser().getPicUrl();
	}

	public void setF_PicUrl(String f_PicUrl) {
		F_PicUrl = f_PicUrl;
	}

	public String getF_CompanyCode() {
		return AbUserCenter.getUser().getOutletCode();
	}

	public void setF_CompanyCode(String f_CompanyCode) {
		F_CompanyCode = f_CompanyCode;
	}

	/**
	 * getF_Title returns the current user's getBrokerName, so a value passed to setF_Title is not
	 * returned here.
	 */
	public String getF_Title() {
		return AbUserCenter.getUser().getBrokerName();
	}

	public void setF_Title(String f_Title) {
		F_Title = f_Title;
	}

	/**
	 * The company name here and the company code above both come from the current user's outlet
	 * data, getOutletName and getOutletCode.
	 */
	public String getF_BrokerCompanyName() {
		return AbUserCenter.getUser().getOutletName();
	}

	public void setF_BrokerCompanyName(String f_BrokerCompanyName) {
		F_BrokerCompanyName = f_BrokerCompanyName;
	}

	public String getF_Phone() {
		return AbUserCenter.getUser().getPhone();
	}

	public void setF_Phone(String f_Phone) {
		F_Phone = f_Phone;
	}

	public String getF_PassWord() {
		return F_PassWord;
	}

	public void setF_PassWord(String f_PassWord) {
		F_PassWord = f_PassWord;
	}

	/**
	 * getKid returns the current user's getBrokerId rather than the Kid field, so setKid has no
	 * effect on it.
	 */
	public int getKid() {
		return AbUserCenter.getUser().getBrokerId();
	}

	public void setKid(int kid) {
		Kid = kid;
	}

	/**
	 * The outlet id is turned into text with "", in the same way as the city id.
	 */
	public String getF_BrokerCompanyKid() {
		return AbUserCenter.getUser().getOutletId() + "";
	}

	public void setF_BrokerCompanyKid(String f_BrokerCompanyKid) {
		F_BrokerCompanyKid = f_BrokerCompanyKid;
	}

	/**
	 * Parses the current user's star status text as an int: "4" gives 4, while any exception
	 * during the fetch or the parse, such as for null or "3.5", gives 0.
	 */
	public int getF_StarStatus() {
		try {
			return Integer.parseInt(AbUserCenter.getUser().getStarStatus());
		} catch (Exception e) {
			return 0; // 返回默认值
		}

	}
	/**
	 * getF_KberStatus has no field or setter and follows the same rule as getF_StarStatus: any
	 * exception gives 0.
	 */
	public int getF_KberStatus() {
		try {
			return Integer.parseInt(AbUserCenter.getUser().getKberStatus());
		} catch (Exception e) {
			return 0; // 返回默认值
		}

	}

	public void setF_StarStatus(int f_StarStatus) {
		F_StarStatus = f_StarStatus;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
