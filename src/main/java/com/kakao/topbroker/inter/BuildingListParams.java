/*
 * String keys naming the parameters of a building list query: sort, paging, region, selling point,
 * property type, coordinates, building id and the isPre flag. Each value is the exact key text, so
 * callers that share these constants agree on spelling.
 */
package com.kakao.topbroker.inter;

public interface BuildingListParams {
    /**
     * 排序 代码
     */
    public static final String SORTID = "sortId";
    /**
     * 页码
     */
    public static final String PAGEINDEX = "pageIndex";
    /**
     * 页面大小
     */
    public static final String PAGESIZE = "pageSize";
    /**
     * 区域
     */
    public static final String REGIONID = "regionId";
    /**
     * 位置
     */
    public static final String SELLPOINTID = "sellPointId";
    /**
     * 类型
     */
    public static final String PROPERTYID = "propertyId";

    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";
    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 楼盘id
     */
    public static final String BUILDINGID = "buildingId";

    /**
     * 是否有意向优惠房源 1有 0无
     */
    public static final String ISPRE = "isPre";
}
