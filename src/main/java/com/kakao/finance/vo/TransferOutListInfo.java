package com.kakao.finance.vo;

import java.io.Serializable;

public class TransferOutListInfo implements Serializable {
	
	private int ID;/*ID*/
	/**
	 * Amount is a double here but a float in TransferOutDetail; copying it across narrows it, e.g.
	 * 123456.78 becomes 123456.78125.
	 */
	private double Amount;/*金额*/
	private String ReceiveName;/* 收款人名称*/
	private String BankName;/*银行名称*/
	/**
	 * Per its note this holds only the last four digits, so do not treat it as a full card number
	 * or match it against one.
	 */
	private String BankCardNumber;/*银行卡号后四位*/
	private String BankSeriesNumber;/*银行唯一编码*/
	private String SeriesNumber;/*交易编号*/
	private int TransferStatus;/*转账状态*/
	/**
	 * CreatedTime and the other text fields are null until set, and no date format is enforced
	 * here.
	 */
	private String CreatedTime;/*操作时间*/
	private String Address;/*银行地址*/
	
	/**
	 * @param iD the iD to set
	 */
	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		Amount = amount;
	}

	/**
	 * @param receiveName the receiveName to set
	 */
	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}

	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		BankName = bankName;
	}

	/**
	 * @param bankCardNumber the bankCardNumber to set
	 */
	public void setBankCardNumber(String bankCardNumber) {
		BankCardNumber = bankCardNumber;
	}

	/**
	 * @param bankSeriesNumber the bankSeriesNumber to set
	 */
	public void setBankSeriesNumber(String bankSeriesNumber) {
		BankSeriesNumber = bankSeriesNumber;
	}

	/**
	 * @param seriesNumber the seriesNumber to set
	 */
	public void setSeriesNumber(String seriesNumber) {
		SeriesNumber = seriesNumber;
	}

	/**
	 * @param transferStatus the transferStatus to set
	 */
	public void setTransferStatus(int transferStatus) {
		TransferStatus = transferStatus;
	}

	/**
	 * @param createdTime the createdTime to set
	 */
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}

	public int getID() {
		return this.ID;
	}
	
	public double getAmount() {
		return this.Amount;
	}
	
	public String getReceiveName() {
		return this.ReceiveName;
	}
	
	public String getBankName() {
		return this.BankName;
	}
	
	public String getBankCardNumber() {
		return this.BankCardNumber;
	}
	
	public String getBankSeriesNumber() {
		return this.BankSeriesNumber;
	}
	
	public String getSeriesNumber() {
		return this.SeriesNumber;
	}
	
	public int getTransferStatus() {
		return this.TransferStatus;
	}
	
	public String getCreatedTime() {
		return this.CreatedTime;
	}
	
	public String getAddress() {
		return this.Address;
	}
}
