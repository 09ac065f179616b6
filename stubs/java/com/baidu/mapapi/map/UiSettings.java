// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// which gestures and controls the map offers.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compassEnabled = true;
    boolean scrollGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
}
