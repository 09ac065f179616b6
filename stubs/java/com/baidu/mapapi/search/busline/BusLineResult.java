// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a line: its stations in order and the steps between them.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Carries only the stations and the steps, unlike the SDK's BusLineResult, which also reports the
 * line's name, service times and other line data.
 */
public class BusLineResult extends SearchResult {

    public static class BusStation {
        private final String title;
        private final String uid;
        private final LatLng location;

        public BusStation(String title, String uid, LatLng location) {
            this.title = title;
            this.uid = uid;
            this.location = location;
        }

        public String getTitle() { return title; }

        public String getUid() { return uid; }

        public LatLng getLocation() { return location; }
    }

    public static class BusStep {
        private final List<LatLng> wayPoints;

        public BusStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() { return wayPoints; }
    }

    private List<BusStation> stations;
    private List<BusStep> steps;

    public List<BusStation> getStations() { return stations; }

    public List<BusStep> getSteps() { return steps; }

    void set(List<BusStation> stations, List<BusStep> steps) {
        this.stations = stations;
        this.steps = steps;
        error = stations == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }
}
