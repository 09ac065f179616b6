/*
 * Holds a point total and a description as strings and the sign-in state as an int, with plain
 * getters and setters.
 */
package com.kakao.topbroker.vo;

public class ScoreSignIn {

	private String PointAll;
	private String Description;
	/**
	 * IsSignIn is an int, so it stays 0 until setIsSignIn is called.
	 */
	private int IsSignIn;

	public String getPointAll() {
		return PointAll;
	}

	public void setPointAll(String f_pointAll) {
		PointAll = f_pointAll;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String f_description) {
		Description = f_description;
	}

	public int getIsSignIn() {
		return IsSignIn;
	}

	public void setIsSignIn(int f_isSignIn) {
		IsSignIn = f_isSignIn;
	}

}
