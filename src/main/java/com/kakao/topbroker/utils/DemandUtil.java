/*
 * Turns demand filter values into Chinese display text. Price and area ranges become labels, where
 * a negative maximum means "no limit" (不限). Fixed code-to-label tables list the choices for rent
 * type, purchase type, purpose, rooms, house type, headcount and check-in window. Each table
 * method builds a new LinkedHashMap from two parallel arrays, so iteration order matches display
 * order. getOptionList then turns any of these maps into a DemandOptionItem list in that same
 * order.
 */
package com.kakao.topbroker.utils;

import com.kakao.topbroker.vo.DemandOptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemandUtil {

	/**
	 * Branch order decides the result. (0, -1) gives "不限", or "价格不限" when isShowType is true.
	 * (100, -1) gives "100-不限(unit)". (50, 50) gives "50(unit)". (0, 300) gives "0-300(unit)".
	 * Anything else that reaches the end, such as a negative minimum like (-1, 10), gives "数据异常".
	 * PriceTypeStr is only used as the unit inside the parentheses.
	 */
	public static String getPriceString(int minPrice, int maxPrice, String PriceTypeStr, boolean isShowType) {
		String PriceTemp = null;
		if (minPrice == 0 && maxPrice < 0) {
			PriceTemp = "不限";
			if (isShowType) {
				PriceTemp = "价格不限";
			}

		} else if (minPrice > 0 && maxPrice < 0) {
			PriceTemp = minPrice + "-不限" + "(" + PriceTypeStr + ")";
		} else if (minPrice == maxPrice) {
			// This equality test runs before the general range case, so equal bounds, including
			// (0, 0), print a single number instead of "50-50".
			PriceTemp = minPrice + "(" + PriceTypeStr + ")";
		} else if (minPrice >= 0 && maxPrice > 0) {
			PriceTemp = minPrice + "-" + maxPrice + "(" + PriceTypeStr + ")";
		} else {
			PriceTemp = "数据异常";
		}
		return PriceTemp;
	}

	/**
	 * Follows the same branch order as getPriceString, with the unit fixed to ㎡ and "面积不限" as the
	 * long form of the no-limit label.
	 */
	public static String getAreaString(int minArea, int maxArea, boolean isShowType) {
		String areaTemp = null;
		if (minArea == 0 && maxArea < 0) {
			areaTemp = "不限";
			if (isShowType) {
				areaTemp = "面积不限";
			}
		} else if (minArea > 0 && maxArea < 0) {
			areaTemp = minArea + "-不限" + "(㎡)";
		} else if (minArea == maxArea) {
			areaTemp = minArea + "(㎡)";
		} else if (minArea >= 0 && maxArea > 0) {
			areaTemp = minArea + "-" + maxArea + "(㎡)";
		} else {
			areaTemp = "数据异常";
		}
		return areaTemp;
	}

	public static HashMap<Integer, String> getRentTypeMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] rentTypes = { "整租", "合租" };
		// Codes pair with labels by index. The loop runs over the label array's length, so the two
		// arrays must stay the same length when an entry is added.
		final int[] rentTypeValues = { 1, 2 };
		for (int i = 0; i < rentTypes.length; ++i) {
			letterMap.put(rentTypeValues[i], rentTypes[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getBuyHouseTypeMap(boolean isShowType) {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		// isShowType only changes the label for code 0. The codes themselves stay fixed.
		final String[] buyHouseTypes = { isShowType ? "类型不限" : "不限", "新房", "二手房" };
		final int[] buyHouseTypeValues = { 0, 1, 2 };
		for (int i = 0; i < buyHouseTypes.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyHouseTypes[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getBuyHousePurposeMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] buyPicpose = { "自住", "投资" };
		final int[] buyHouseTypeValues = { 1, 2 };
		for (int i = 0; i < buyPicpose.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyPicpose[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getSojourPurposeMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] buyPicpose = { "度假", "投资", "养老", "子女教育", "其他" };
		// The codes are not in label order, and code 1 is unused. Here -1 stands for "其他" (other),
		// not for an unrestricted choice as in the other tables.
		final int[] buyHouseTypeValues = { 5, 2, 3, 4, -1 };
		for (int i = 0; i < buyPicpose.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyPicpose[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getRoomMap(boolean isShowTypeStr) {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] rooms = { isShowTypeStr ? "居室不限" : "不限", "一室", "二室", "三室", "四室及以上" };
		// -1 means no room limit, and -2 means four rooms or more, so callers cannot compare room
		// codes numerically.
		final int[] roomValues = { -1, 1, 2, 3, -2 };
		for (int i = 0; i < rooms.length; ++i) {
			letterMap.put(roomValues[i], rooms[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getSojourHouseTypeMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] buyPicpose = { "不限", "公寓", "住宅", "别墅", "商业" };
		final int[] buyHouseTypeValues = { -1, 1, 2, 3, 4 };
		for (int i = 0; i < buyPicpose.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyPicpose[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getRentPeopleNumMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] buyPicpose = { "不限", "1人", "2人", "3人", "4人及以上" };
		final int[] buyHouseTypeValues = { -1, 1, 2, 3, 4 };
		for (int i = 0; i < buyPicpose.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyPicpose[i]);
		}
		return letterMap;
	}

	public static HashMap<Integer, String> getCheckInDateMap() {
		final LinkedHashMap<Integer, String> letterMap = new LinkedHashMap<>();
		final String[] buyPicpose = { "不限", "7天内", "7~14天", "14~30天", "1个月以上" };
		final int[] buyHouseTypeValues = { -1, 1, 2, 3, 4 };
		for (int i = 0; i < buyPicpose.length; ++i) {
			letterMap.put(buyHouseTypeValues[i], buyPicpose[i]);
		}
		return letterMap;
	}

	/**
	 * Items follow the map's iteration order, which is insertion order for the maps built above
	 * but is unspecified for a plain HashMap. Each label is passed first and its code second.
	 */
	public static List<DemandOptionItem> getOptionList(HashMap<Integer, String> optionMap) {
		List<DemandOptionItem> dataList = new ArrayList<>();
		for (Map.Entry<Integer, String> entry : optionMap.entrySet()) {
			dataList.add(new DemandOptionItem(entry.getValue(), entry.getKey()));
		}
		return dataList;
	}

}
