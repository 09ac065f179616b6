/*
 * Empty implementation of LocationCityHelper.LocationCallback, so a caller can subclass it and
 * override only the callbacks it needs.
 */
package com.kakao.common.location;

import com.kakao.topbroker.vo.CityItem;

import java.util.List;

/**
 * 基类
 */

public class DefaultLocationCallBack implements LocationCityHelper.LocationCallback{
    @Override
    public void onLocation(String name, int cityId) {

    }

    @Override
    public void onGetOpenList(List<CityItem> mCityItems) {

    }

    @Override
    public void onError(String error) {

    }
}
