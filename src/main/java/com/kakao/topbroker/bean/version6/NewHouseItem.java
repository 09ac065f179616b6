/*
 * New house listing entry read mostly through getters, with setters only for id, name, favor,
 * select, commission, propertyTypes and the two _local_ objects. The int newhouseType and String
 * sellStatus are raw codes that the nested NewHouseType and SellStatus enums name through
 * getValue. Unset primitives read as 0 or false and unset references as null.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class NewHouseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String url;
    private int agentCompanyId;
    /**
     * favor and select are the only flags with setters, so code can toggle them on an item in
     * place.
     */
    private boolean favor;
    private String houseType;
    /**
     * Raw source code; for example a value of 3 equals NewHouseType.SAAS.getValue().
     */
    private int newhouseType;
    private String agentCompanyName;
    private int relationAgentCompanyNum;
    /**
     * Kept as a String, so compare it with equals against a SellStatus value, not with ==; "2"
     * matches onSale.getValue().
     */
    private String sellStatus;
    private boolean select;
    private int smsType;
    private int stickSort;
    private String logo;
    /**
     * commission and avgPrice are Strings, so they need parsing before any arithmetic.
     */
    private String commission;
    private String avgPrice;
    private String district;
    private String block;
    private List<String> propertyTypes;
    private int onlineStatus;
    private int redBagStatus;
    private List<String> featureList;
    /**
     * latitude and longitude are primitive doubles, so a missing position reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    /**
     * The two _local_ objects are not derived from the other fields; they stay null until their
     * setters are called.
     */
    private AgentCompany _local_agentCompany;
    private AgentReception _local_agentRecaption;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public int getAgentCompanyId() {
        return agentCompanyId;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String getHouseType() {
        return houseType;
    }

    public int getNewhouseType() {
        return newhouseType;
    }

    public String getAgentCompanyName() {
        return agentCompanyName;
    }

    public int getRelationAgentCompanyNum() {
        return relationAgentCompanyNum;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSmsType() {
        return smsType;
    }

    public int getStickSort() {
        return stickSort;
    }

    public String getLogo() {
        return logo;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public List<String> getPropertyTypes() {
        return propertyTypes;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public AgentCompany get_local_agentCompany() {
        return _local_agentCompany;
    }

    public void set_local_agentCompany(AgentCompany _local_agentCompany) {
        this._local_agentCompany = _local_agentCompany;
    }

    public AgentReception get_local_agentRecaption() {
        return _local_agentRecaption;
    }

    public void set_local_agentRecaption(AgentReception _local_agentRecaption) {
        this._local_agentRecaption = _local_agentRecaption;
    }

    /**
     * 新房来源，与 newhouseType 比较
     */
    public enum NewHouseType {
        AGENT(1),//经纪公司代理
        NETWROk(2),//网络房源
        SAAS(3);//案场

        /**
         * Each constant holds its code in value; compare getValue() with the raw field, not
         * ordinal(), since NETWROk has ordinal 1 but value 2.
         */
        private final int value;

        NewHouseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 销售状态，与 sellStatus 比较
     */
    public enum SellStatus {
        toSale("1"),//待售
        onSale("2"),//在售
        sellOut("3");//售罄

        /**
         * Values are Strings to match the String sellStatus field.
         */
        private final String value;

        SellStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
