/*
 * Holds one transfer record as a plain mutable bean. Each private field has a setter that stores
 * its argument unchanged and a getter that returns it, with no validation, conversion or checks
 * between fields. Money, area and time values come in mixed types: Amount is a double, SubAmount
 * an int, and DealTotalAmount, SquareMeasure and every time are Strings, so parsing and arithmetic
 * fall to the caller. The class is Serializable and has no transient fields, so every field is
 * included when an instance is written by Java serialization.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class TransferInfo implements Serializable {
	
	/**
	 * Until its setter runs, each int field reads 0, IsFrozen reads false and each String reads
	 * null, so a getter cannot tell an unset value from a real 0, false or null.
	 */
	private int ID;
	private String SeriesNumber;
	private int UserInfoID;
	/**
	 * Amount is a double while SubAmount is an int and DealTotalAmount a String, so comparing or
	 * combining them needs explicit conversion, and the String must be parsed first.
	 */
	private double Amount;
	private String BrokerCompanyName;
	private String BrokerName;
	private String BrokerPhone;
	private String CustomerName;
	private String CustomerPhone;
	private String BuildingName;
	private String RoomNumber;
	private String DealTotalAmount;
	private int TransferType;
	private boolean IsFrozen;
	/**
	 * FrozenEndTime, CreatedTime and ConfirmedTime are stored as raw Strings, so ordering or
	 * comparing them depends entirely on the format the caller supplies.
	 */
	private String FrozenEndTime;
	private int TransferinStatus;
	private String Comment;
	private String CreatedTime;
	private String SquareMeasure;
	private int FrozenDays;
	private String ConfirmedTime;
	private int Status;
	private int SubAmount;
	private int CrmApplyID;
	
	public void setID(int value) {
		this.ID = value;
	}
	
	public void setSeriesNumber(String value) {
		this.SeriesNumber = value;
	}
	
	public void setUserInfoID(int value) {
		this.UserInfoID = value;
	}
	
	public void setAmount(double value) {
		this.Amount = value;
	}
	
	public void setBrokerCompanyName(String value) {
		this.BrokerCompanyName = value;
	}
	
	public void setBrokerName(String value) {
		this.BrokerName = value;
	}
	
	public void setBrokerPhone(String value) {
		this.BrokerPhone = value;
	}
	
	public void setCustomerName(String value) {
		this.CustomerName = value;
	}
	
	public void setCustomerPhone(String value) {
		this.CustomerPhone = value;
	}
	
	public void setBuildingName(String value) {
		this.BuildingName = value;
	}
	
	public void setRoomNumber(String value) {
		this.RoomNumber = value;
	}
	
	public void setDealTotalAmount(String value) {
		this.DealTotalAmount = value;
	}
	
	public void setTransferType(int value) {
		this.TransferType = value;
	}
	
	/**
	 * Because the accessors keep the Is prefix, JavaBeans introspection reports this property as
	 * isFrozen rather than frozen.
	 */
	public void setIsFrozen(boolean value) {
		this.IsFrozen = value;
	}
	
	public void setFrozenEndTime(String value) {
		this.FrozenEndTime = value;
	}
	
	public void setTransferinStatus(int value) {
		this.TransferinStatus = value;
	}
	
	public void setComment(String value) {
		this.Comment = value;
	}
	
	public void setCreatedTime(String value) {
		this.CreatedTime = value;
	}
	
	public void setSquareMeasure(String value) {
		this.SquareMeasure = value;
	}
	public void setFrozenDays(int value) {
		this.FrozenDays =value;
	}
	public void setConfirmedTime(String value) {
		this.ConfirmedTime = value;
	}
	public void setStatus(int value) {
		this.Status =value;
	}
	public void setSubAmount(int value) {
		this.SubAmount =value;
	}
	public void setCrmApplyID(int value) {
		this.CrmApplyID =value;
	}
	
	public int getID() {
		return this.ID;
	}
	
	public String getSeriesNumber() {
		return this.SeriesNumber;
	}
	
	public int getUserInfoID() {
		return this.UserInfoID;
	}
	
	public double getAmount() {
		return this.Amount;
	}
	
	public String getBrokerCompanyName() {
		return this.BrokerCompanyName;
	}
	
	public String getBrokerName() {
		return this.BrokerName;
	}
	
	public String getBrokerPhone() {
		return this.BrokerPhone;
	}
	
	public String getCustomerName() {
		return this.CustomerName;
	}
	
	public String getCustomerPhone() {
		return this.CustomerPhone;
	}
	
	public String getBuildingName() {
		return this.BuildingName;
	}
	
	public String getRoomNumber() {
		return this.RoomNumber;
	}
	
	public String getDealTotalAmount() {
		return this.DealTotalAmount;
	}
	
	public int getTransferType() {
		return this.TransferType;
	}
	
	public boolean getIsFrozen() {
		return this.IsFrozen;
	}
	
	public String getFrozenEndTime() {
		return this.FrozenEndTime;
	}
	
	public int getTransferinStatus() {
		return this.TransferinStatus;
	}
	
	public String getComment() {
		return this.Comment;
	}
	
	public String getCreatedTime() {
		return this.CreatedTime;
	}
	
	public String getSquareMeasure() {
		return this.SquareMeasure;
	}
	public int getFrozenDays() {
		return this.FrozenDays;
	}
	public String getConfirmedTime() {
		return this.ConfirmedTime;
	}
	public int getStatus() {
		return this.Status;
	}
	public int getSubAmount() {
		return this.SubAmount;
	}
	public int getCrmApplyID() {
		return this.CrmApplyID;
	}
}
