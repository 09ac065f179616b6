/*
 * Holds a count, a size and an array of source types, readable only through getters.
 */
package com.kakao.topbroker.vo;

public class PictureData {


	private Integer count;
	private Integer size;
	private String[] sourceType;

	
	public Integer getCount() {
		return count;
	}
	public Integer getSize() {
		return size;
	}
	public String[] getSourceType() {
		return sourceType;
	}
	
	
}
