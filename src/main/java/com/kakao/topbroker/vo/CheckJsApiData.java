/*
 * Holds a string array that its getter returns as the same array reference.
 */
package com.kakao.topbroker.vo;

public class CheckJsApiData {
	private String[] jsApiList;
	public String[] getJsApiList() {
		return jsApiList;
	}

}
