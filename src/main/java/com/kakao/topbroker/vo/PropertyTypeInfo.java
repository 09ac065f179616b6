package com.kakao.topbroker.vo;

import java.io.Serializable;

/**
 * Serializable pair of an int Kid and an F_Title string, with plain getters and setters and no
 * validation.
 */
public class PropertyTypeInfo implements Serializable {

	private int Kid;

	private String F_Title;

	public int getKid() {
		return Kid;
	}

	public void setKid(int kid) {
		Kid = kid;
	}

	public String getF_Title() {
		return F_Title;
	}

	public void setF_Title(String f_Title) {
		F_Title = f_Title;
	}
}
