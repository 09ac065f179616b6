/*
 * Wraps a single SeriesNumber string, stored and returned unchanged; it reads null until set.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WithdrawResult implements Serializable {
	
	private String SeriesNumber;

	public String getSeriesNumber() {
		return SeriesNumber;
	}

	public void setSeriesNumber(String seriesNumber) {
		SeriesNumber = seriesNumber;
	}
	
}
