/*
 * Holds one customer demand record and turns it into the request JSON for that demand. demandType
 * controls three things: whether the price setters multiply by 10000 on the way in, whether the
 * getters divide on the way out, and which param class getJsonStr fills. The setters read
 * demandType at the moment they run, so setDemandType has to be called before the price setters. A
 * value stored under one type and read under another comes back without the matching division, or
 * with a division it never had. getJsonStr reads every value through the getters, so the JSON
 * carries prices in the divided units rather than the stored ones.
 */
package com.kakao.topbroker.bean.get.customdetail;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.adddemand.PurchaseDemandParam;
import com.kakao.topbroker.bean.post.adddemand.RentDemandParam;
import com.kakao.topbroker.bean.post.adddemand.SellDemandParam;
import com.kakao.topbroker.bean.post.adddemand.WantDemandParam;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerDemandVOListBean implements Serializable{

    private int demandId;
    /**
     * The type codes that change behaviour here are 1, 2, 3 and 6. Type 1 scales the single price,
     * type 2 scales the price range, and any other value leaves prices unscaled.
     */
    private int demandType;
    private List<Integer> districtIdList;
    private double endArea;
    private double startArea;
    private double area;
    /**
     * For type 2, the range bounds are stored multiplied by 10000 and read back as truncated ints
     * divided by 10000.
     */
    private double endPrice;
    private double startPrice;
    private List<Integer> purchasePreferDetailList;
    private int purchasePrefer;
    private List<Integer> roomList;
    private String regionId;
    private List<OrderListBean> orderList;
    /**
     * Stored multiplied by 10000 for type 1 and unscaled for every other type.
     */
    private double price;
    private String villageName;
    private double latitude;
    private double longitude;
    private int matchCount;
    private int villageCode;
    private int subDemandId;
    private int roomId;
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

    /**
     * This double overload scales for type 2 in the same way as setStartPrice. A call with an int
     * argument binds to setEndPrice(int), which also scales for type 2.
     */
    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
        if (demandType==2&&endPrice>0){
            this.endPrice = endPrice*10000.0;
        }
    }

    public List<Integer> getDistrictIdList() {
        return districtIdList;
    }

    public void setDistrictIdList(List<Integer> districtIdList) {
        this.districtIdList = districtIdList;
    }

    public int getPurchasePrefer() {
        return purchasePrefer;
    }

    public void setPurchasePrefer(int purchasePrefer) {
        this.purchasePrefer = purchasePrefer;
    }

    public List<Integer> getPurchasePreferDetailList() {
        return purchasePreferDetailList;
    }

    public void setPurchasePreferDetailList(List<Integer> purchasePreferDetailList) {
        this.purchasePreferDetailList = purchasePreferDetailList;
    }

    public List<Integer> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Integer> roomList) {
        this.roomList = roomList;
    }

    public double getPrice() {
        // Reverses the scaling done by setPrice: for type 1, a stored 15000.0 returns 1.5.
        if (demandType==1){
            return price/10000.0;
        }else {
            return price;
        }
    }

    public void setPrice(double price) {
        if (demandType==1){
            this.price = price*10000.0;
        }else {
            this.price = price;
        }
    }

    public int getStartPrice() {
        // The cast truncates before the division, and the division is on ints. A stored
        // 1,234,567.8 becomes 1234567 and then 123 for type 2. Zero and negative values such as -1
        // are returned unchanged for every type. A stored value beyond the int range is clamped to
        // Integer.MAX_VALUE or Integer.MIN_VALUE by the cast.
        int value = (int)startPrice;
        if (demandType==2&&value>0){
            return value/10000;
        }else {
            return value;
        }
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
        // Only positive prices are scaled, so 0 and negative values such as -1 are kept as given.
        // For type 2, an argument of 150 is stored as 1,500,000.0.
        if (demandType==2&&startPrice>0){
            this.startPrice = startPrice*10000.0;
        }
    }

    public int getEndPrice() {
        // Applies the same truncate-then-divide rule as getStartPrice to endPrice.
        int value = (int)endPrice;
        if (demandType==2&&value>0){
            return value/10000;
        }else {
            return value;
        }
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
        if (demandType==2&&endPrice>0){
            // This product is computed in int before being stored as a double, so arguments above
            // 214748 wrap around instead of giving the scaled value.
            this.endPrice = endPrice*10000;
        }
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

     /**
      * Maps the passed id, not the roomId field, to a label. 1, 2 and 3 map to their room strings,
      * 400 maps to the room-unlimited string, and any other value, for example 5, maps to the
      * general unlimited string.
      */
     public  String getRoomName(int roomId){
        String name = BaseLibConfig.getString(R.string.sys_unlimited);
        if (roomId==400){
            name = BaseLibConfig.getString(R.string.tb_room_unlimited);
        }else if (roomId==1){
            name = BaseLibConfig.getString(R.string.tb_room_one);
        }else if(roomId==2){
            name = BaseLibConfig.getString(R.string.tb_room_two);
        }else if (roomId==3){
            name = BaseLibConfig.getString(R.string.tb_room_three);
        }
        return name;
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

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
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

    public int getSubDemandId() {
        return subDemandId;
    }

    public void setSubDemandId(int subDemandId) {
        this.subDemandId = subDemandId;
    }

    public String getJsonStr(int customerId){
        // Any demandType other than 1, 2, 3 or 6 builds no param object and returns this empty
        // string.
        String jsonString = "";
        if (demandType == 2){
            // Purchase and want requests carry area and price ranges plus the district and room
            // lists; only purchase adds the preference fields. For type 2, the min and max prices
            // are sent divided by 10000.
            PurchaseDemandParam purchaseDemandParam = new PurchaseDemandParam();
            purchaseDemandParam.setMinArea(getStartArea());
            purchaseDemandParam.setMaxArea(getEndArea());
            purchaseDemandParam.setMinPrice(getStartPrice());
            purchaseDemandParam.setMaxPrice(getEndPrice());
            purchaseDemandParam.setDemandId(getDemandId());
            purchaseDemandParam.setPurchaseId(getSubDemandId());
            purchaseDemandParam.setCustomerId(customerId);
            purchaseDemandParam.setDemandType(getDemandType());
            purchaseDemandParam.setDistrictIdList(getDistrictIdList());
            purchaseDemandParam.setRoomList(getRoomList());
            purchaseDemandParam.setPurchasePrefer(getPurchasePrefer());
            purchaseDemandParam.setPurchasePreferDetailList(getPurchasePreferDetailList());
            jsonString = AbJsonParseUtils.getJsonString(purchaseDemandParam);
        }else if (demandType == 1){
            // Sell and rent requests carry a single room, area, position and price instead of
            // ranges. districtId is fixed at -1 and villageCode is converted to text. Type 1 sends
            // getPrice, which divides the stored price by 10000.
            SellDemandParam sellDemandParam = new SellDemandParam();
            sellDemandParam.setCustomerId(customerId);
            sellDemandParam.setDemandId(getDemandId());
            sellDemandParam.setSellId(getSubDemandId());
            sellDemandParam.setRoomId(getRoomId());
            sellDemandParam.setBuildArea(getArea());
            sellDemandParam.setDemandType(getDemandType());
            sellDemandParam.setLatitude(getLatitude());
            sellDemandParam.setLongitude(getLongitude());
            sellDemandParam.setPrice(getPrice());
            sellDemandParam.setDistrictId(-1);
            sellDemandParam.setVillageCode(String.valueOf(getVillageCode()));
            sellDemandParam.setVillageName(getVillageName());
            jsonString = AbJsonParseUtils.getJsonString(sellDemandParam);
        }else if (demandType == 3){
            WantDemandParam wantDemandParam = new WantDemandParam();
            wantDemandParam.setDemandId(getDemandId());
            wantDemandParam.setWantId(getSubDemandId());
            wantDemandParam.setMinArea(getStartArea());
            wantDemandParam.setMaxArea(getEndArea());
            // Type 3 prices are not scaled by the setters or the getters, so these are the stored
            // values truncated to int.
            wantDemandParam.setMinPrice(getStartPrice());
            wantDemandParam.setMaxPrice(getEndPrice());
            wantDemandParam.setCustomerId(customerId);
            wantDemandParam.setDemandType(getDemandType());
            wantDemandParam.setDistrictIdList(getDistrictIdList());
            wantDemandParam.setRoomList(getRoomList());
            jsonString = AbJsonParseUtils.getJsonString(wantDemandParam);
        }else if (demandType==6){
            RentDemandParam rentDemandParam = new RentDemandParam();
            rentDemandParam.setCustomerId(customerId);
            rentDemandParam.setDemandId(getDemandId());
            rentDemandParam.setRentId(getSubDemandId());
            rentDemandParam.setRoomId(getRoomId());
            rentDemandParam.setBuildArea(getArea());
            rentDemandParam.setDemandType(getDemandType());
            rentDemandParam.setLatitude(getLatitude());
            rentDemandParam.setLongitude(getLongitude());
            // For type 6, the price passes through getPrice unscaled.
            rentDemandParam.setPrice(getPrice());
            rentDemandParam.setDistrictId(-1);
            rentDemandParam.setVillageCode(String.valueOf(getVillageCode()));
            rentDemandParam.setVillageName(getVillageName());
            jsonString = AbJsonParseUtils.getJsonString(rentDemandParam);
        }
        return jsonString;
    }


    public String getAreaType(){
        // An endArea of -1 marks the range as having no upper bound. 0 and -1 give the unlimited
        // string. 0 and 90 give 90.0 plus the below string, since a double concatenates with its
        // decimal part. 80 and -1 give 80.0 plus the above string, and 80 and 120 give 80.0-120.0.
        // Anything else, such as 80 and 0 or a negative start, falls through to the unlimited
        // string.
        if (startArea==0&&endArea==-1){
            return BaseLibConfig.getString(R.string.sys_unlimited);
        }else if (startArea==0&&endArea!=-1){
            return endArea+BaseLibConfig.getString(R.string.sys_below);
        }else if (startArea>0&&endArea==-1){
            return startArea+BaseLibConfig.getString(R.string.sys_above);
        }else if (startArea>0&&endArea>0){
            return startArea+"-"+endArea;
        }else {
            return BaseLibConfig.getString(R.string.sys_unlimited);
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
