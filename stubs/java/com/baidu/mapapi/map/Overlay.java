// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// something drawn on the map; it knows its map until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;
    boolean visible;

    Overlay(OverlayOptions options) {
        this.options = options;
        this.visible = options.visible;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) {
            map.changed();
        }
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
