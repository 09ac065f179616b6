/*
 * Plain picker item holding a name and an id; getText returns the name for display, and getId
 * returns the id that pickers report back.
 */
package com.dorvono.rxlibui.component.pickview.commonpicker;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;

/**
 * 通用选项：显示名与标识
 */
public class CommonModel implements PickerItem
{
    private String id;
    private String name;

    public CommonModel()
    {
    }

    /**
     * Name comes first, id second.
     */
    public CommonModel(String name, String id)
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public String getText()
    {
        return name;
    }
}
