// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) com.amap.api.maps.AMapUtils: distance helper.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS_M = 6371008.8D;

    /** Great-circle (haversine) distance between two points, in metres. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("非法坐标值");
        }
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        return (float) (EARTH_RADIUS_M * c);
    }
}
