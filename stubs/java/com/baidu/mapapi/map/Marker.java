// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).position;
    }

    public void setPosition(LatLng position) {
        ((MarkerOptions) options).position = position;
        if (map != null) {
            map.changed();
        }
    }

    public BitmapDescriptor getIcon() {
        return ((MarkerOptions) options).icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        ((MarkerOptions) options).icon = icon;
        if (map != null) {
            map.changed();
        }
    }
}
