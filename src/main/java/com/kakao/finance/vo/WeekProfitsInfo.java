/*
 * Carries one profit entry as a mutable bean whose setters store arguments unchanged and whose
 * getters return them, with no validation. ID, RowVersion and all dates are Strings, ProfitsType
 * is an int and ProfitsValue a double, so unset Strings read null and unset numbers read 0.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WeekProfitsInfo implements Serializable {
	
	private String ID;
	private String RowVersion;
	private String ProfitsDate;
	private String CreatedTime;
	private String CreatedUserToken;
	private int ProfitsType;
	/**
	 * Held as a double, so decimal values may not be exact, and any rounding for display is left
	 * to the caller.
	 */
	private double ProfitsValue;
	private String UpdatedTime;
	
	public void setCreatedTime(String value) {
		this.CreatedTime = value;
	}
	
	public void setProfitsType(int value) {
		this.ProfitsType = value;
	}
	
	public void setID(String value) {
		this.ID = value;
	}
	
	public void setUpdatedTime(String value) {
		this.UpdatedTime =value;
	}
	
	public void setCreatedUserToken(String value) {
		this.CreatedUserToken = value;
	}
	
	public void setRowVersion(String value) {
		this.RowVersion = value;
	}
	
	public void setProfitsValue(double value) {
		this.ProfitsValue = value;
	}
	
	public void setProfitsDate(String value) {
		this.ProfitsDate = value;
	}
	
	public String getProfitsDate() {
		return this.ProfitsDate;
	}
	
	public String getCreatedTime() {
		return this.CreatedTime;
	}
	
	public double getProfitsValue() {
		return this.ProfitsValue;
	}
	
	public int getProfitsType() {
		return this.ProfitsType;
	}
	
	public String getID() {
		return this.ID;
	}
	
	public String getUpdatedTime() {
		return this.UpdatedTime;
	}
	
	public String getCreatedUserToken() {
		return this.CreatedUserToken;
	}
	
	public String getRowVersion() {
		return this.RowVersion;
	}
}
