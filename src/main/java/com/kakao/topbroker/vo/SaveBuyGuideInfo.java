/*
 * Serializable request held in public fields: a customer id, a remind flag, a guide time, a
 * preference id and a list of HouseInfo entries, each pairing a house id with an int houseType.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class SaveBuyGuideInfo implements Serializable{
	
	public long customerId;
	
	public boolean remindFlag;
	
	public String guideTime;
	
	public long prefId;
	
	public List<HouseInfo> addGuideHouseRequestList;
	
	
	public static class HouseInfo {
		public long houseId;
		public int houseType;
	}
	
}
