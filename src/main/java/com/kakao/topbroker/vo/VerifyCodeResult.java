/*
 * Serializable holder for an int MessageID, an int State and a Summary string, with plain getters
 * and setters; the int fields read 0 until they are set.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class VerifyCodeResult implements Serializable{

	    private int MessageID;
	    private int State;
	    private String Summary;
	    
		public int getMessageID() {
			return MessageID;
		}
		public void setMessageID(int messageID) {
			MessageID = messageID;
		}
		public int getState() {
			return State;
		}
		public void setState(int state) {
			State = state;
		}
		public String getSummary() {
			return Summary;
		}
		public void setSummary(String summary) {
			Summary = summary;
		}
	    
}
