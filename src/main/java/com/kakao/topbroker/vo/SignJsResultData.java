package com.kakao.topbroker.vo;

/**
 * Holds a signature and a date as strings, in package-private fields with public accessors.
 */
public class SignJsResultData {

	String Signature;
	String Date;
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
   
}
