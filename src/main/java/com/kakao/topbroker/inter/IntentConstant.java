/*
 * String keys for passing a city's id and its name as a pair.
 */
package com.kakao.topbroker.inter;

public interface IntentConstant {

    /**
     * 城市id
     */
    public static final String CITY_ID = "city_id";

    /**
     * 城市名
     */
    public static final String CITY_NAME = "city_name";
}
