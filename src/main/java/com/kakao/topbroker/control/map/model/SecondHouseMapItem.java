/*
 * Adapts a SecondHouseItem to MapItem in the same way, except that the name comes from the item's
 * display name rather than a plain name field.
 */
package com.kakao.topbroker.control.map.model;

import android.app.Activity;

import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.SecondHouseItem;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseMapItem extends MapItem {

    private SecondHouseItem item;

    public SecondHouseMapItem(SecondHouseItem item) {
        this.item = item;
    }

    @Override
    public long getId() {
        return item.getId();
    }

    @Override
    public String getName() {
        return item.getDisplayName();
    }

    @Override
    public double getLatitude() {
        return item.getLatitude();
    }

    @Override
    public double getLongitude() {
        return item.getLongitude();
    }

    @Override
    public void click(Activity activity) {
        // Tapping opens the item's URL in ActivityWebView.
        ActivityWebView.start(activity, item.getUrl(), "");
    }

    /**
     * Builds one wrapper per input element and keeps the input order; a null input yields an empty
     * list.
     */
    public static List<SecondHouseMapItem> getList(List<SecondHouseItem> hotRecommendDataBeanList) {
        List<SecondHouseMapItem> newList = new ArrayList<>();

        if (hotRecommendDataBeanList != null) {

            for (SecondHouseItem val : hotRecommendDataBeanList) {
                newList.add(new SecondHouseMapItem(val));
            }
        }

        return newList;
    }
}
