/*
 * Formats numbers as display strings using China locale grouping. String inputs that fail to parse
 * fall back to 0 without any error.
 */
package com.kakao.topbroker.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

	public static String formatMoney(double money) {
		// Always shows exactly two decimals with grouping, so 1234.5 becomes "1,234.50".
		NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format.format(money);
	}

	public static String formatDecimal(String money, int newscale) {

		Double dou = 0d;
		try {
			dou = Double.parseDouble(money);
		} catch (Exception e) {
		}

		// Builds a pattern with newscale zeros after the point, so a scale of 2 gives "0.00" and
		// 3.14159 becomes "3.14".
		StringBuffer stringBuffer = new StringBuffer("0.");
		for (int i = 0; i < newscale; i++) {
			stringBuffer.append("0");
		}

		// Zero, including input that failed to parse, returns "0" whatever the scale.
		if (dou == 0.0) {
			return "0";
		}

		DecimalFormat format = new DecimalFormat(stringBuffer.toString());

		return format.format(dou);

	}

	public static String formatDecimal(Double money, int newscale) {
		// A null money becomes the text "null", which fails to parse and so yields "0".
		return formatDecimal(money + "", newscale);

	}

	/**
	 * Input that fails to parse, such as an empty string, prints as "0.00".
	 */
	public static String formatMoney(String money) {

		Double dou = 0d;
		try {
			dou = Double.parseDouble(money);
		} catch (Exception e) {

		}

		NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format.format(dou);
	}

	public static String formatMoney(String money, int newscale) {
		Double dou = 0d;
		try {
			dou = Double.parseDouble(money);
		} catch (Exception e) {
		}

		NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
		format.setMaximumFractionDigits(newscale);
		format.setMinimumFractionDigits(newscale);
		return format.format(dou);
	}

	/**
	 * double转换string
	 */
	public static String doubletoString(Double value) {
		// Truncates instead of rounding, so 0.12345 becomes 123 and then "12.3%".
		return ((int) (value * 1000)) / 10.0 + "%";

	}

	public static String formatMoneyWang(String money) {

		Double dou = 0d;
		try {
			// Converts to units of ten thousand, so "123456" becomes 12.3456 and prints as
			// "12.35".
			dou = Double.parseDouble(money) / 10000.0;
		} catch (Exception e) {

		}

		NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format.format(dou);
	}

	public static Float getFloatByString(String fl) {
		try {
			// Both unparseable text and null are caught here, so the method returns 0 instead of
			// throwing.
			return Float.parseFloat(fl);
		} catch (Exception e) {
			return 0f;
		}
	}
}
