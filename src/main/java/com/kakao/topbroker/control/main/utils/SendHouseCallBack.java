/*
 * Callback that receives a house id and an int fullTextAuth value.
 */
package com.kakao.topbroker.control.main.utils;

public interface SendHouseCallBack {
    void sendHouse(long houseId, int fullTextAuth);
}
