/*
 * Serializable set of option lists for one city: price, room, sell-point and region choices, plus
 * cityId and cityName. Each choice is a static nested bean that pairs a display string with an int
 * id. All values are read through getters only, and on a default instance every list is null
 * rather than empty, so callers must null-check before iterating.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class HouseSelectBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PriceVOSBean> priceVOS;
    private List<RoomVOSBean> roomVOS;
    private List<SellPointVOSBean> sellPointVOS;
    private int cityId;
    private String cityName;
    private List<RegionVOSBean> regionVOS;

    public List<PriceVOSBean> getPriceVOS() {
        return priceVOS;
    }

    public List<RoomVOSBean> getRoomVOS() {
        return roomVOS;
    }

    public List<SellPointVOSBean> getSellPointVOS() {
        return sellPointVOS;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<RegionVOSBean> getRegionVOS() {
        return regionVOS;
    }

    /**
     * priceValue is a String, not a number, so any numeric use requires parsing it first.
     */
    public static class PriceVOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String priceValue;
        private int priceId;

        public String getPriceValue() {
            return priceValue;
        }

        public int getPriceId() {
            return priceId;
        }
    }

    /**
     * Like the other three nested beans, this one holds a display name and an int id. Nothing here
     * makes either the names or the ids unique within a list.
     */
    public static class RegionVOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String regionName;
        private int regionId;

        public String getRegionName() {
            return regionName;
        }

        public int getRegionId() {
            return regionId;
        }
    }

    public static class RoomVOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String roomName;
        private int roomId;

        public String getRoomName() {
            return roomName;
        }

        public int getRoomId() {
            return roomId;
        }
    }

    public static class SellPointVOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String sellPointName;
        private int sellPointId;

        public String getSellPointName() {
            return sellPointName;
        }

        public int getSellPointId() {
            return sellPointId;
        }
    }
}
