/*
 * City entry for the province picker, with a public id and name; getText returns the name and
 * getId the id, and lookup code reads both fields directly.
 */
package com.dorvono.rxlibui.component.pickview.provincepick;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;

/**
 * 城市：编码与名称
 */
public class CityModel implements PickerItem
{
    public String id;
    public String name;

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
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
