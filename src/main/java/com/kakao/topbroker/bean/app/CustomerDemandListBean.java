/*
 * Holds one customer demand as a Serializable summary: its type, price and area ranges, room
 * count, village and region ids, map coordinates and match count. Every field has a plain getter
 * and setter. getInstance builds one by copying each field one to one from a
 * CustomerDemandVOListBean. Because the class is Serializable, its set of fields defines its
 * serialized form, so adding or removing a field changes what earlier serialized data can be read
 * back as.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.get.customdetail.CustomerDemandVOListBean;
import com.dorvono.dorvono.utils.AbPreconditions;

import java.io.Serializable;

public class CustomerDemandListBean implements Serializable {
	/**
	 * 需求ID
	 */
	private int demandId;
	/**
	 * 需求类型（1.出售，2求购，3求租，4出租，5代卖，6代租）
	 */
	private int demandType;
	/**
	 * 小区ID
	 */
	private String regionId;
	/**
	 * 开始价格(万元)
	 */
	private double startPrice;
	/**
	 * 结束价格(万元)
	 */
	private double endPrice;
	/**
	 * 价格(万元)
	 */
	private double price;
	/**
	 * 开始面积
	 */
	private double startArea;
	/**
	 * 结束面积
	 */
	private double endArea;
	/**
	 * 面积
	 */
	private double area;
	
	/**
	 * 房间数
	 */
	private int roomId;
	
	/**
	 * 小区名称
	 */
	private String villageName;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	
	/**
	 * 匹配人数
	 */
	private int matchCount;
	/**
	 * 小区Id
	 */
	
	private int villageCode;
	
	
	public int getDemandId() {
		return demandId;
	}

	public void setDemandId(int demandId) {
		this.demandId = demandId;
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public double getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(double startPrice) {
		this.startPrice = startPrice;
	}

	public double getEndPrice() {
		return endPrice;
	}

	public void setEndPrice(double endPrice) {
		this.endPrice = endPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getStartArea() {
		return startArea;
	}

	public void setStartArea(double startArea) {
		this.startArea = startArea;
	}

	public double getEndArea() {
		return endArea;
	}

	public void setEndArea(double endArea) {
		this.endArea = endArea;
	}

	public double getArea() {
		return area;
	}

	public void setArea(double area) {
		this.area = area;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getMatchCount() {
		return matchCount;
	}

	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	public int getVillageCode() {
		return villageCode;
	}

	public void setVillageCode(int villageCode) {
		this.villageCode = villageCode;
	}

	/**
	 * Returns null instead of a bean when AbPreconditions.checkNotNullRetureBoolean rejects the
	 * source, so callers must check the result before using it.
	 */
	public static CustomerDemandListBean getInstance(CustomerDemandVOListBean customerDemandVOListBean){
		CustomerDemandListBean bean1=null;
		if(AbPreconditions.checkNotNullRetureBoolean(customerDemandVOListBean)){
			bean1=new CustomerDemandListBean();
			// Copies all fifteen fields one by one. A field later added to this class must also be
			// copied here, or it keeps its default value (0, 0.0 or null) after conversion.
			bean1.setDemandId(customerDemandVOListBean.getDemandId());
			bean1.setArea(customerDemandVOListBean.getArea());
			bean1.setDemandType(customerDemandVOListBean.getDemandType());
			bean1.setEndArea(customerDemandVOListBean.getEndArea());
			bean1.setEndPrice(customerDemandVOListBean.getEndPrice());
			bean1.setLatitude(customerDemandVOListBean.getLatitude());
			bean1.setLongitude(customerDemandVOListBean.getLongitude());
			bean1.setMatchCount(customerDemandVOListBean.getMatchCount());
			bean1.setPrice(customerDemandVOListBean.getPrice());
			bean1.setRegionId(customerDemandVOListBean.getRegionId());
			bean1.setStartArea(customerDemandVOListBean.getStartArea());
			bean1.setVillageCode(customerDemandVOListBean.getVillageCode());
			bean1.setVillageName(customerDemandVOListBean.getVillageName());
			// The position of roomId among these calls has no effect, because each setter only
			// assigns its own field.
			bean1.setRoomId(customerDemandVOListBean.getRoomId());
			bean1.setStartPrice(customerDemandVOListBean.getStartPrice());
		}
		return bean1;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	
}
