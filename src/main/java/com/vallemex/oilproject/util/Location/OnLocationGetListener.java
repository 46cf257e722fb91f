/*
 * Callback contract for reporting a located position, a location failure, or a geocoded position.
 */
package com.vallemex.oilproject.util.Location;

public interface OnLocationGetListener {
    //定位成功
    void onLocationGet(PositionEntity position);

    //定位失败
    void OnLcationFailed();

    //搜索定位
    void onRegecodeGet(PositionEntity position);
}
