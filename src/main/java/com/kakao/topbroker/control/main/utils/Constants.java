/*
 * Shared integer constants for fetch count and distance.
 */
package com.kakao.topbroker.control.main.utils;

public class Constants {
	//获取的数据量数
	public static final int MAX_FETCH_SIZE = 3;

		public static final int DISTANCE = 3;

}
