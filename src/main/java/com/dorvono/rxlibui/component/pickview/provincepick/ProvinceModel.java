/*
 * Province entry that Gson fills from JSON, with its cities under the key city; id and name serve
 * as the picker's id and display text, and the city accessors never throw on a missing list or bad
 * index.
 */
package com.dorvono.rxlibui.component.pickview.provincepick;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 省份：编码、名称与下属城市
 */
public class ProvinceModel implements PickerItem
{
    public String id;
    public String name;
    /**
     * Gson fills this from the city key, and it stays null when the key is absent.
     */
    @SerializedName("city")
    private ArrayList<CityModel> mCityList;

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setmCityList(ArrayList<CityModel> cityList)
    {
        mCityList = cityList;
    }

    public ArrayList<CityModel> getCityList()
    {
        return mCityList;
    }

    public int getCityCount()
    {
        return mCityList == null ? 0 : mCityList.size();
    }

    public CityModel getCity(int index)
    {
        // Returns null for a missing list or an index outside 0 to size minus 1 instead of
        // throwing.
        return mCityList == null || index < 0 || index >= mCityList.size() ? null : mCityList.get(index);
    }

    @Override
    public String getText()
    {
        return name;
    }

    @Override
    public String getId()
    {
        return id;
    }
}
