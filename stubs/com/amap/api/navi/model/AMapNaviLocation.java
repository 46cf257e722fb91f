// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviLocation: a location fix during navigation
// (the app only receives it as a callback parameter).
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;

public class AMapNaviLocation {
    private LatLng coord;
    private float speed;
    private long time;

    public LatLng getCoord() {
        return coord;
    }

    public void setCoord(LatLng coord) {
        this.coord = coord;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
