/*
 * Serializable holder for a QR code's id, broker id, building id and type, with plain accessors
 * and a JSON-style toString.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class Qrcode implements Serializable {
	/**
	 * The fixed serialVersionUID has to stay the same for earlier serialized Qrcode objects to
	 * keep deserializing.
	 */
	private static final long serialVersionUID = 3252311324379925925L;

	/**
	 * 二维码ID
	 */
	private int Kid;
	/**
	 * 微信经纪人ID
	 */
	private String F_WeiXinBrokerKid;
	/**
	 * 楼盘ID
	 */
	private String F_BuildingKid;
	/**
	 * 二维码类型
	 */
	private String Type;

	public int getKid() {
		return Kid;
	}

	public void setKid(int kid) {
		Kid = kid;
	}

	public String getF_WeiXinBrokerKid() {
		return F_WeiXinBrokerKid;
	}

	public void setF_WeiXinBrokerKid(String f_WeiXinBrokerKid) {
		F_WeiXinBrokerKid = f_WeiXinBrokerKid;
	}

	public String getF_BuildingKid() {
		return F_BuildingKid;
	}

	public void setF_BuildingKid(String f_BuildingKid) {
		F_BuildingKid = f_BuildingKid;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Builds the text by concatenation and quotes every value, including the int Kid; a null field
	 * becomes the quoted text "null", so Kid 5 with Type null ends in "Type":"null" and starts
	 * with "Kid":"5".
	 */
	@Override
	public String toString() {
		return "{\"Kid\":\"" + Kid + "\", \"F_WeiXinBrokerKid\":\"" + F_WeiXinBrokerKid + "\", \"F_BuildingKid\":\"" + F_BuildingKid + "\", \"Type\":\"" + Type + "\"}";
	}
}
