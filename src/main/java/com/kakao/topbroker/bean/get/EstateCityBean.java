/*
 * Serializable city cell with id, name, map, title, picture and the visiable flag, plus a type
 * that marks special cells; only cityId can change after construction.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class EstateCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cityId;
    private String cityName;
    private String map;
    private int type;
    private boolean visiable;
    private String title;
    private String picUrl;

    /**
     * Leaves type at 0, cityId at 0 and every string null.
     */
    public EstateCityBean() {
    }

    /** 只带类型的格子（如展开/收起） */
    public EstateCityBean(int type) {
        // Only type is set. For new EstateCityBean(1), cityName, title and picUrl are null and
        // cityId is 0.
        this.type = type;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getMap() {
        return map;
    }

    public int getType() {
        return type;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
