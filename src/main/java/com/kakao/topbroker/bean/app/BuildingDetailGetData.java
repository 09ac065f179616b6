/*
 * Turns a building-detail record into ordered lists of display rows. Each row is a
 * BuildingDetailInfoBean holding a title looked up from a string resource, the record's text for
 * that topic, and an icon drawable. Two kinds of list are built: follow-up steps (recommend
 * customer, look, deal) and selling points (introduction plus five sell-point fields). Each kind
 * has one overload for BuildingDetailBean and one for NetworkBuildingDetailDTO; both read the same
 * getter names and produce the same rows, so the two overloads of a pair need to be changed
 * together. A field that is null or empty yields no row, so a list holds zero to three or zero to
 * six rows, and a row's index depends on which earlier fields were filled.
 */
package com.kakao.topbroker.bean.app;

import android.text.TextUtils;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.NetworkBuildingDetailDTO;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.util.LinkedList;
import java.util.List;

public class BuildingDetailGetData {
    
    //获取跟进流程数据的List集合
    public static List<BuildingDetailInfoBean> getProcessList(BuildingDetailBean buildingDetailBean){
        // A new list is created on each call and nothing else keeps a reference to it, so the
        // caller may change it freely.
        List<BuildingDetailInfoBean> list = new LinkedList<>();
        // TextUtils.isEmpty is true for both null and a zero-length string, and either one skips
        // the row; a string of only spaces still passes and becomes a row. A null
        // buildingDetailBean throws NullPointerException here.
        if (!TextUtils.isEmpty(buildingDetailBean.getPushCustomerDescription())) {
        	BuildingDetailInfoBean err_recommend_customer =  new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.recommend_customer_title), buildingDetailBean.getPushCustomerDescription(), R.drawable.buildingdetailrecom_ico);
        	list.add(err_recommend_customer);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getLookDescription())) {
			BuildingDetailInfoBean err_look = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_look), buildingDetailBean.getLookDescription(), R.drawable.buildingdetailook_ico);
			list.add(err_look);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getDealDescription())) {
			BuildingDetailInfoBean err_deal = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_deal), buildingDetailBean.getDealDescription(), R.drawable.buildingdetaildettle_ico);
			list.add(err_deal);
		}
		
		 // Example: with only the look and deal descriptions set, the list has two rows, look
		 // first and then deal. With none set, the result is an empty list, not null.
		 return list;
    }
    
    //获取销售要点数据的List集合
  	public static List<BuildingDetailInfoBean> getSellContentList(BuildingDetailBean buildingDetailBean){
  		List<BuildingDetailInfoBean> list = new LinkedList<>();
  		// The order of these checks fixes the display order: introduction, then sell points 1 to 5
  		// taken from location, supporting, education, environment and traffic.
  		if (!TextUtils.isEmpty(buildingDetailBean.getSellContent())) {
        	BuildingDetailInfoBean err_sell_content = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.Introduction), buildingDetailBean.getSellContent(), R.drawable.bulidingdetaiintro_ico);
        	list.add(err_sell_content);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getLocation())) {
			BuildingDetailInfoBean err_location = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_1), buildingDetailBean.getLocation(), R.drawable.bulidingdetailocal_ico);
			list.add(err_location);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getSupporting())) {
			BuildingDetailInfoBean err_supporting = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_2), buildingDetailBean.getSupporting(), R.drawable.bulidingdetaifacilities_ico);
			list.add(err_supporting);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getEducation())) {
			BuildingDetailInfoBean err_education = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_3), buildingDetailBean.getEducation(), R.drawable.bulidingdetaieducation_ico);
			list.add(err_education);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getEnvironment())) {
			BuildingDetailInfoBean err_environment = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_4), buildingDetailBean.getEnvironment(), R.drawable.bulidingdetaienvironment_ico);
			list.add(err_environment);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getTraffic())) {
			BuildingDetailInfoBean err_traffic = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_5), buildingDetailBean.getTraffic(), R.drawable.bulidingdetaitraffic_ico);
			list.add(err_traffic);
		}
		
  		 // Example: with only location and traffic filled, the result is [sell point 1 row, sell
  		 // point 5 row], so index 1 is the traffic row, not supporting.
  		 return list;
  	}
  	
  //获取销售要点数据的List集合
  	public static List<BuildingDetailInfoBean> getSellContentListV2(NetworkBuildingDetailDTO buildingDetailBean){
  		// Builds the same titles, icons, skip rules and order as the BuildingDetailBean overload,
  		// but reads from the network DTO.
  		List<BuildingDetailInfoBean> list = new LinkedList<>();
  		if (!TextUtils.isEmpty(buildingDetailBean.getSellContent())) {
        	BuildingDetailInfoBean err_sell_content = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.Introduction), buildingDetailBean.getSellContent(), R.drawable.bulidingdetaiintro_ico);
        	list.add(err_sell_content);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getLocation())) {
			BuildingDetailInfoBean err_location = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_1), buildingDetailBean.getLocation(), R.drawable.bulidingdetailocal_ico);
			list.add(err_location);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getSupporting())) {
			BuildingDetailInfoBean err_supporting = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_2), buildingDetailBean.getSupporting(), R.drawable.bulidingdetaifacilities_ico);
			list.add(err_supporting);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getEducation())) {
			BuildingDetailInfoBean err_education = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_3), buildingDetailBean.getEducation(), R.drawable.bulidingdetaieducation_ico);
			list.add(err_education);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getEnvironment())) {
			BuildingDetailInfoBean err_environment = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_4), buildingDetailBean.getEnvironment(), R.drawable.bulidingdetaienvironment_ico);
			list.add(err_environment);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getTraffic())) {
			BuildingDetailInfoBean err_traffic = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_building_sell_point_5), buildingDetailBean.getTraffic(), R.drawable.bulidingdetaitraffic_ico);
			list.add(err_traffic);
		}
		
  		 return list;
  	}
  	
  //获取跟进流程数据的List集合
    public static List<BuildingDetailInfoBean> getProcessList(NetworkBuildingDetailDTO buildingDetailBean){
        // Builds the same three rows, in the same order and under the same empty checks, as the
        // BuildingDetailBean overload, but reads from the network DTO.
        List<BuildingDetailInfoBean> list = new LinkedList<>();
        if (!TextUtils.isEmpty(buildingDetailBean.getPushCustomerDescription())) {
    	BuildingDetailInfoBean err_recommend_customer =  new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.recommend_customer_title), buildingDetailBean.getPushCustomerDescription(), R.drawable.buildingdetailrecom_ico);
    	list.add(err_recommend_customer);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getLookDescription())) {
		BuildingDetailInfoBean err_look = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_look), buildingDetailBean.getLookDescription(), R.drawable.buildingdetailook_ico);
			list.add(err_look);
		}
		if (!TextUtils.isEmpty(buildingDetailBean.getDealDescription())) {
		BuildingDetailInfoBean err_deal = new BuildingDetailInfoBean(BaseLibConfig.getString(R.string.tb_deal), buildingDetailBean.getDealDescription(), R.drawable.buildingdetaildettle_ico);
			list.add(err_deal);
		}
		
		 // Returns an empty list, never null, when all three descriptions are null or empty.
		 return list;
    }
}
