package com.kakao.finance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only while the list in TransferOutFlowHistorys and its elements are;
 * TransferOutFlow is, but the List implementation passed in decides the rest.
 */
public class TransferOutDetail implements Serializable {

	/*TransferOutFlowHistorys List<TransferOutFlow> 是 流转集合 */
	private List<TransferOutFlow> TransferOutFlowHistorys;
	/* Amount Float 是 提现金额 */
	private float Amount;
	/*　BankCardNumber String 是 银行卡号 */
	private String BankCardNumber;
	/* BankName String 是 银行名称 */
	private String BankName;
	/*  CreatedTime String 是 创建时间 */
	private String CreatedTime;
	/*   ID int 是 提现记录主键，唯一 */
	private int ID;
	/*   ReceiveName String 是 收款人名称 */
	private String ReceiveName;
	/*   SeriesNumber String 是 此笔额度的系统编号（唯一） */
	private String SeriesNumber;
	/*   TransferStatus int 是 当前状态 */
	private int TransferStatus;
	
	public List<TransferOutFlow> getTransferOutFlowHistorys() {
		return TransferOutFlowHistorys;
	}
	public void setTransferOutFlowHistorys(List<TransferOutFlow> transferOutFlowHistorys) {
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show through here.
		TransferOutFlowHistorys = transferOutFlowHistorys;
	}
	
	/**
	 * @return the amount
	 */
	public float getAmount() {
		return Amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(float amount) {
		// A float keeps about 7 significant digits: 123456.78f is stored as 123456.78125. Passing
		// the double Amount of TransferOutListInfo here needs an explicit (float) cast.
		Amount = amount;
	}
	/**
	 * @return the bankCardNumber
	 */
	public String getBankCardNumber() {
		return BankCardNumber;
	}
	/**
	 * @param bankCardNumber the bankCardNumber to set
	 */
	public void setBankCardNumber(String bankCardNumber) {
		BankCardNumber = bankCardNumber;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return BankName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	/**
	 * @return the createdTime
	 */
	public String getCreatedTime() {
		return CreatedTime;
	}
	/**
	 * @param createdTime the createdTime to set
	 */
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}
	/**
	 * @return the iD
	 */
	public int getID() {
		return ID;
	}
	/**
	 * @param iD the iD to set
	 */
	public void setID(int iD) {
		ID = iD;
	}
	/**
	 * @return the receiveName
	 */
	public String getReceiveName() {
		return ReceiveName;
	}
	/**
	 * @param receiveName the receiveName to set
	 */
	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}
	/**
	 * @return the seriesNumber
	 */
	public String getSeriesNumber() {
		return SeriesNumber;
	}
	/**
	 * @param seriesNumber the seriesNumber to set
	 */
	public void setSeriesNumber(String seriesNumber) {
		SeriesNumber = seriesNumber;
	}
	/**
	 * @return the transferStatus
	 */
	public int getTransferStatus() {
		return TransferStatus;
	}
	/**
	 * @param transferStatus the transferStatus to set
	 */
	public void setTransferStatus(int transferStatus) {
		TransferStatus = transferStatus;
	}
	
	
	
}
