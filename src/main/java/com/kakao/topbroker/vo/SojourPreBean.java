package com.kakao.topbroker.vo;

/**
 * Public string fields for a destination, a price, a purpose, a preference and a house-style
 * label.
 */
public class SojourPreBean {
	public String sojournDestination;
	public String priceLabel;
	public String purposeLabel;
	public String preference;
	public String houseStyleLabel;
}
