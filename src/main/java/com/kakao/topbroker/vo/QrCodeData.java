package com.kakao.topbroker.vo;

/**
 * Wraps a single nullable Integer, needResult, readable through a getter only.
 */
public class QrCodeData {

	private Integer needResult;

	public Integer getNeedResult() {
		return needResult;
	}
}
