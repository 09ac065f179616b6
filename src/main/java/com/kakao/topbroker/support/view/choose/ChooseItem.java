/*
 * A node of a selectable tree, with an id, a name, a type and child nodes; TYPE_CITY and
 * TYPE_METRO are reserved negative type values.
 */
package com.kakao.topbroker.support.view.choose;

import java.util.List;

public abstract class ChooseItem
{
    public static long TYPE_CITY = -1001;//地点特殊
    public static long TYPE_METRO = -1002;//地铁specil

    public abstract long getChooseItemId();

    public abstract String getChooseItemName();//地铁名字/区域名字

    public abstract long getChooseItemType();

    public abstract List<ChooseItem> getChooseItemSubItem();
}
