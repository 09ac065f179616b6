// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// what is at a point: the nearest known place's address and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private LatLng location;
    private String address;
    private String businessCircle;
    private AddressComponent addressDetail;
    private List<PoiInfo> poiList;

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }

    public String getBusinessCircle() { return businessCircle; }

    public AddressComponent getAddressDetail() { return addressDetail; }

    public List<PoiInfo> getPoiList() { return poiList; }

    void set(LatLng location, String address, String businessCircle, AddressComponent detail, List<PoiInfo> pois) {
        this.location = location;
        this.address = address;
        this.businessCircle = businessCircle;
        this.addressDetail = detail;
        this.poiList = pois;
        error = detail == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }
}
