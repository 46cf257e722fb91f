// Stand-in for AMap navi SDK (AmapNaviPage component) com.amap.api.navi.AmapNaviPage. The real component
// opens AMap's own route/turn-by-turn activity backed by a native navigation engine, which cannot run
// here. This one records the request (getLastParams, stand-in only) and answers the callback as a
// finished route calculation would: onCalculateRouteSuccess, onGetNavigationText, onStartNavi.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.Poi;

public class AmapNaviPage {
    /** The naviType reported to onStartNavi: real GPS navigation (the SDK's NaviType.GPS). */
    public static final int NAVI_TYPE_GPS = 1;
    /** Error code reported when the start or end point is missing. */
    public static final int ERROR_NO_POINT = 2;

    private static AmapNaviPage instance;
    private static AmapNaviParams lastParams;
    private static int nextRouteId = 12;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) {
            instance = new AmapNaviPage();
        }
        return instance;
    }

    /** Stand-in only: the params of the last showRouteActivity call, or null. */
    public static AmapNaviParams getLastParams() {
        return lastParams;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        if (callback == null) {
            return;
        }
        Poi start = params == null ? null : params.getStart();
        Poi end = params == null ? null : params.getEnd();
        if (start == null || end == null || start.getCoordinate() == null || end.getCoordinate() == null) {
            callback.onCalculateRouteFailure(ERROR_NO_POINT);
            return;
        }
        callback.onCalculateRouteSuccess(new int[]{nextRouteId++});
        int metres = Math.round(AMapUtils.calculateLineDistance(start.getCoordinate(), end.getCoordinate()));
        callback.onGetNavigationText("开始导航，从" + start.getName() + "到" + end.getName() + "，直线距离约" + metres + "米");
        callback.onStartNavi(NAVI_TYPE_GPS);
    }
}
