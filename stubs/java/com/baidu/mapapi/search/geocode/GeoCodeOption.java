// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// an address to place.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) { this.city = city; return this; }

    public GeoCodeOption address(String address) { this.address = address; return this; }
}
