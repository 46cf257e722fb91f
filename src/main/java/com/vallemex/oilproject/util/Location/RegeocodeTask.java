/*
 * Wraps an AMap GeocodeSearch for two asynchronous lookups: coordinates to an address (reverse
 * geocoding) and a city name to coordinates (forward geocoding). The constructor registers this
 * object as the search listener, so results come back through onGeocodeSearched or
 * onRegeocodeSearched. Set the OnLocationGetListener before starting a search, because both
 * callbacks hand their PositionEntity to it. Both paths report through onRegecodeGet, and a result
 * code other than 1000 produces no callback.
 */
package com.vallemex.oilproject.util.Location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallemex.oilproject.util.ExtendedFunctionKt;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {
    private GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public RegeocodeTask(Context context) {
        // The search object is bound to the given Context, and this task is its only result
        // listener, so both kinds of lookup share one callback target.
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Radius passed with each reverse-geocode query around the given point.
     */
    private static final float SEARCH_RADIUS = 50F;

    public void search(double lat, double lng) {
        // The result is delivered later to onRegeocodeSearched, not returned here.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng),
                SEARCH_RADIUS, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    public void searchByCity(String city) {
        try {
            // A null or empty city falls back to a fixed default city, so a query is always sent.
            if (city == null || "".equals(city)) {
                city = "成都市";
            }
            // The same string serves as both the address text and the city that limits the search.
            GeocodeQuery query = new GeocodeQuery(city, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
            mGeocodeSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
        } catch (Exception e) {
            // If building or sending the query throws, the user sees a toast and the listener gets
            // no callback.
            ExtendedFunctionKt.showToast("获取定位失败，请重试！");
            e.printStackTrace();
        }
    }

    //设置定位回调
    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        this.mOnLocationGetListener = onLocationGetListener;
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        //地理编码回调，取第一个结果的坐标及城市信息
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                PositionEntity position = new PositionEntity();
                position.latitude = address.getLatLonPoint().getLatitude();
                position.longitude = address.getLatLonPoint().getLongitude();
                position.city = address.getCity();
                position.province = address.getProvince();
                mOnLocationGetListener.onRegecodeGet(position);
            }
        }

    }

    /**
     * 逆地址编码回调，返回坐标点对应的地址信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A reverse result fills address, city and province but leaves latitude and longitude
        // unset, unlike the forward path.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                PositionEntity position = new PositionEntity();
                position.address = addressName;
                position.city = city;
                position.province = province;
                mOnLocationGetListener.onRegecodeGet(position);
            }
        }
    }
}
