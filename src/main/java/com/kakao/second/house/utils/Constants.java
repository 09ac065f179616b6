/*
 * Turns integer status codes from house records into localized display labels for rent status,
 * sale status and decoration level. Each enum constant pairs a key with a label fetched through
 * BaseLibConfig.getString when the enum class is first initialized. Each enum has a static
 * getDecorate that scans its constants for a matching key and falls back to an empty string.
 */
package com.kakao.second.house.utils;

import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

public class Constants {

    /**
     * Rent status: key 0 is ON_RENT and key 1 is DEAL_OVER.
     */
    public enum HouseStatusRentEnum{
        ON_RENT(0, BaseLibConfig.getString(R.string.txt_on_rent)),
        DEAL_OVER(1, BaseLibConfig.getString(R.string.txt_rent_over));
        /**
         * This is a boxed Integer. Lookups unbox it before comparing with an int, so matching is
         * by numeric value, not by object identity.
         */
        private Integer key;
        private String commonValue;

        HouseStatusRentEnum(Integer key, String commonValue){
            this.key = key;
            this.commonValue = commonValue;
        }

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getCommonValue() {
            return commonValue;
        }

        public void setCommonValue(String commonValue) {
            this.commonValue = commonValue;
        }

        /**
         * Scans values() in declaration order. getDecorate(1) returns the DEAL_OVER label. Any key
         * other than 0 or 1, such as -1, returns an empty string rather than null.
         */
        public static String getDecorate(int key){
            for(HouseStatusRentEnum hsre : values()){
                if(hsre.getKey() == key){
                    return hsre.getCommonValue();
                }
            }
            return "";
        }
    }

    /**
     * Sale status uses the same keys 0 and 1 as rent status, so a key alone does not tell which
     * enum it belongs to.
     */
    public enum HouseStatusSellEnum{
        ON_SALE(0, BaseLibConfig.getString(R.string.txt_on_sell)),
        DEAL_OVER(1, BaseLibConfig.getString(R.string.txt_deal_over));
        private Integer key;
        private String commonValue;

        HouseStatusSellEnum(Integer key, String commonValue){
            this.key = key;
            this.commonValue = commonValue;
        }

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getCommonValue() {
            return commonValue;
        }

        public void setCommonValue(String commonValue) {
            this.commonValue = commonValue;
        }

        /**
         * Uses the same lookup as the rent enum: the first constant with an equal key wins,
         * otherwise it returns an empty string.
         */
        public static String getDecorate(int key){
            for(HouseStatusSellEnum hsse : values()){
                if(hsse.getKey() == key){
                    return hsse.getCommonValue();
                }
            }
            return "";
        }
    }

    /**
     * Keys 1, 2 and 3 map to REFINED_DECORATION, SIMPLE_DECORATION and ROUGH_CAST, and key 0 maps
     * to NO_DECORATION. NO_DECORATION is declared last even though its key is the smallest.
     */
    public enum DecorateEnum{
        REFINED_DECORATION(1, BaseLibConfig.getString(R.string.txt_fully_decorate)),
        SIMPLE_DECORATION(2, BaseLibConfig.getString(R.string.txt_simple_decorate)),
        ROUGH_CAST(3, BaseLibConfig.getString(R.string.txt_no_decorate)),
        NO_DECORATION(0, BaseLibConfig.getString(R.string.txt_no_decorate_data));
        private Integer key;
        private String decorateValue;

        DecorateEnum(Integer key, String decorateValue){
            this.key = key;
            this.decorateValue = decorateValue;
        }

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getDecorateValue() {
            return decorateValue;
        }

        public void setDecorateValue(String decorateValue) {
            this.decorateValue = decorateValue;
        }

        /**
         * Key 0 is answered directly without the scan, although the loop would reach the same
         * constant last. For example, getDecorate(3) returns the ROUGH_CAST label and
         * getDecorate(4) returns an empty string.
         */
        public static String getDecorate(int key){
            if(key == 0){
                return NO_DECORATION.getDecorateValue();
            }
            for(DecorateEnum de : values()){
                if(de.getKey() == key){
                    return de.getDecorateValue();
                }
            }
            return "";
        }
    }
}
