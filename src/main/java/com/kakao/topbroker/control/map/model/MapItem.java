/*
 * Common shape of a map marker item: an id, a name, a pair of coordinates and the action run when
 * the marker is tapped.
 */
package com.kakao.topbroker.control.map.model;

import android.app.Activity;

public abstract class MapItem {
    public abstract long getId();

    public abstract String getName();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract void click(Activity activity);
}
