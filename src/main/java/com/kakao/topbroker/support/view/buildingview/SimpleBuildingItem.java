/*
 * BuildingViewItem with fixed name, commission and single tag. Company and contact come from
 * setters, and the show-company flag is drawn at random once for each instance.
 */
package com.kakao.topbroker.support.view.buildingview;

import java.util.ArrayList;
import java.util.List;

public class SimpleBuildingItem implements BuildingViewItem
{
    private boolean needShow;
    private String company;
    private String contact;

    public SimpleBuildingItem()
    {
        // A coin flip made once at construction, so needShowCompany gives the same answer for the
        // item's whole life.
        needShow = Math.random() > 0.5;
    }

    @Override
    public List<String> getTag()
    {
        // A new list on each call, so a caller can change it without affecting later calls.
        List<String> tags = new ArrayList<>();
        tags.add("公寓");
        return tags;
    }

    @Override
    public boolean needShowCompany()
    {
        return needShow;
    }

    @Override
    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    @Override
    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    @Override
    public String getCommission()
    {
        return "8万/套";
    }

    @Override
    public String getName()
    {
        return "德信首望中心";
    }
}
