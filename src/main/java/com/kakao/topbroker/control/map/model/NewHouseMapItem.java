/*
 * Wraps a NewHouseItem as a MapItem, passing its id, name and coordinates straight through, and
 * getList turns a list of such items into map items.
 */
package com.kakao.topbroker.control.map.model;

import android.app.Activity;

import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.NewHouseItem;

import java.util.ArrayList;
import java.util.List;

public class NewHouseMapItem extends MapItem {

    private NewHouseItem newHouseItem ;

    public NewHouseMapItem(NewHouseItem newHouseItem) {
        this.newHouseItem = newHouseItem ;
    }

    @Override
    public long getId() {
        return newHouseItem.getId();
    }

    @Override
    public String getName() {
        return newHouseItem.getName();
    }

    @Override
    public double getLatitude() {
        return newHouseItem.getLatitude();
    }

    @Override
    public double getLongitude() {
        return newHouseItem.getLongitude();
    }

    @Override
    public void click(Activity activity) {
        // A tap opens the item's URL in ActivityWebView from the given activity.
        ActivityWebView.start(activity, newHouseItem.getUrl() , "");

    }

    /**
     * Returns a new list in the same order as the input; a null input gives an empty list rather
     * than null, so callers can loop over it without a check.
     */
    public static List<NewHouseMapItem> getList(List<NewHouseItem> hotRecommendDataBeanList) {
        List<NewHouseMapItem> newList = new ArrayList<>();

        if (hotRecommendDataBeanList != null){

            for (NewHouseItem newHouseItem : hotRecommendDataBeanList){
                newList.add(new NewHouseMapItem(newHouseItem));
            }
        }

        return newList;
    }
}
