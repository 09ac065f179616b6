/*
 * Adapts a subway stop to ChooseItem so it can be listed as a metro choice, and matches it against
 * Baidu map bus line stations by title.
 */
package com.kakao.topbroker.bean.version6;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.kakao.topbroker.support.view.choose.ChooseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubWayStop extends ChooseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    /**
     * 站名与地图查到的站点标题相同即为同一站
     */
    public boolean isAlike(BusLineResult.BusStation station) {
        // Exact, case-sensitive match; false when the station or this stop's name is null.
        return station != null && name != null && name.equals(station.getTitle());
    }

    /**
     * Maps a null id to 0, so every entry without an id shares the value 0.
     */
    @Override
    public long getChooseItemId() {
        return id == null ? 0 : id;//“全部”这一项没有 id
    }

    @Override
    public String getChooseItemName() {
        return name;
    }

    @Override
    public long getChooseItemType() {
        return TYPE_METRO;
    }

    /**
     * Returns a fresh list on each call, so callers may modify it without affecting other calls.
     */
    @Override
    public List<ChooseItem> getChooseItemSubItem() {
        return new ArrayList<>();//站点下面没有子项
    }
}
