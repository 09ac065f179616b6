/*
 * Row data that BuildingView reads for each card's text and its tags.
 */
package com.kakao.topbroker.support.view.buildingview;

import java.util.List;

public interface BuildingViewItem
{
    List<String> getTag();

    boolean needShowCompany();

    String getCompany();

    String getContact();

    String getName();

    String getCommission();
}
