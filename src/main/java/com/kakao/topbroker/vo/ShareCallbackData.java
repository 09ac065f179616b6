/*
 * Write-only pair of a share type and a nullable Integer result, set through setters only.
 */
package com.kakao.topbroker.vo;

public class ShareCallbackData {

	private String shareType;
	private Integer results;

	public void setResults(Integer results) {
		this.results = results;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
