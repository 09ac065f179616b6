package com.kakao.finance.vo;

import java.io.Serializable;

/**
 * Flowstatus and FlowstatusValue are set independently; nothing here keeps the text in step with
 * the code, so set both together.
 */
public class TransferOutFlow implements Serializable {

	/* Comment String 流转单备注 */
	private String Comment;
	/*  FailureReason String 流转失败原因 只有FlowStatus=5时才会有提现失败原因，否则返回空字符串 */
	private String FailureReason;
	/* FlowTime String 流转时间 */
	private String FlowTime;
	/* Flowstatus int 流转单状态
	0：提现中
	1：处理中
	2：已完成
	3：退款
	4：流转单已完成（财务执行并财务复核结束）
	5：提现失败 */
	private int Flowstatus;
	/*   FlowstatusValue String 流转状态 */
	private String FlowstatusValue;
	
	
	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}
	/**
	 * @return the failureReason
	 */
	public String getFailureReason() {
		return FailureReason;
	}
	/**
	 * @param failureReason the failureReason to set
	 */
	public void setFailureReason(String failureReason) {
		// Nothing here checks Flowstatus, so a reason set on a flow whose status is not 5 is kept
		// as given.
		FailureReason = failureReason;
	}
	/**
	 * @return the flowTime
	 */
	public String getFlowTime() {
		return FlowTime;
	}
	/**
	 * @param flowTime the flowTime to set
	 */
	public void setFlowTime(String flowTime) {
		FlowTime = flowTime;
	}
	/**
	 * @return the flowstatus
	 */
	public int getFlowstatus() {
		return Flowstatus;
	}
	/**
	 * @param flowstatus the flowstatus to set
	 */
	public void setFlowstatus(int flowstatus) {
		Flowstatus = flowstatus;
	}
	/**
	 * @return the flowstatusValue
	 */
	public String getFlowstatusValue() {
		return FlowstatusValue;
	}
	/**
	 * @param flowstatusValue the flowstatusValue to set
	 */
	public void setFlowstatusValue(String flowstatusValue) {
		FlowstatusValue = flowstatusValue;
	}
	
	
	
	
}
