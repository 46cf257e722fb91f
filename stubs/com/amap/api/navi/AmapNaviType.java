// Stand-in for AMap navi SDK (AmapNaviPage component) com.amap.api.navi.AmapNaviType: travel mode.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
