/*
 * Represents one subway line with its stops and coordinates as a metro-type choose item whose
 * children are its stops. The static helpers work on lists of lines. addAllItem prepends an "all"
 * stop to every line, and the finders look up a line or stop by id or match stops against a
 * map-search bus station.
 */
package com.kakao.topbroker.bean.version6;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.kakao.topbroker.support.view.choose.ChooseItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubWayLine extends ChooseItem implements Serializable {
    private long lineId;
    private String uid;

    private List<SubWayStop> subwayStopsList;

    private String lineName;

    private double longitude;
    private double latitude;

    public long getLineId() {
        return lineId;
    }

    public String getUid() {
        return uid;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<SubWayStop> getSubwayStopsList() {
        return subwayStopsList;
    }

    public void setSubwayStopsList(List<SubWayStop> subwayStopsList) {
        this.subwayStopsList = subwayStopsList;
    }

    private void setAllItem() {
        // Inserts a stop named "全部" (all), with no other fields set, at index 0 of the existing
        // list. A null list stays null. An unmodifiable list would throw
        // UnsupportedOperationException.
        if (subwayStopsList != null) {
            SubWayStop simulatedStation = new SubWayStop();
            simulatedStation.setName("全部");
            subwayStopsList.add(0, simulatedStation);
        }
    }

    /**
     * Matches only on exact equality of the line name and the station title; false if either is
     * null.
     */
    public boolean isAlike(BusLineResult.BusStation station) {
        return station != null && this.lineName != null && this.lineName.equals(station.getTitle());
    }

    @Override
    public long getChooseItemId() {
        return lineId;
    }

    @Override
    public String getChooseItemName() {
        return this.lineName;
    }

    @Override
    public List<ChooseItem> getChooseItemSubItem() {
        if (subwayStopsList == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(subwayStopsList);
        }
    }

    @Override
    public long getChooseItemType() {
        return TYPE_METRO;
    }

    public static void addAllItem(List<SubWayLine> subWayLineList) {
        // Each call adds one more placeholder per line; a null list is ignored.
        if (subWayLineList != null) {
            for (SubWayLine subWayLine : subWayLineList) {
                subWayLine.setAllItem();
            }
        }
    }


    /**
     * 按id查找地铁线路
     */
    public static SubWayLine findSubwayLine(List<SubWayLine> subWayLines, Long
            lineId) {
        // Returns the first line in list order whose id equals lineId, or null if the list is null
        // or nothing matches.
        if (subWayLines != null) {
            for (SubWayLine temp : subWayLines) {
                if (temp.getLineId() == lineId) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * 按id查找地铁站点
     */
    public static SubWayStop findSubStation(List<SubWayLine> subWayLines, Long
            stationId) {
        // Scans each line's stops in order and returns the first stop whose id matches. It skips
        // lines with no stop list, but placeholder stops added by addAllItem are scanned too.
        if (subWayLines != null) {
            for (SubWayLine temp : subWayLines) {
                if (temp.getSubwayStopsList() != null) {
                    for (SubWayStop childTemp : temp.getSubwayStopsList()) {
                        if (childTemp.getId() == stationId) {
                            return childTemp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Leaves the comparison to each stop's isAlike and returns the first match, or null if either
     * argument is null.
     */
    public static SubWayStop findSubStation(List<SubWayStop> subWayStops, BusLineResult.BusStation
            busStation) {
        if (subWayStops != null && busStation != null) {
            for (SubWayStop subWayStop : subWayStops) {
                if (subWayStop.isAlike(busStation)) {
                    return subWayStop;
                }
            }
        }
        return null;
    }
}
