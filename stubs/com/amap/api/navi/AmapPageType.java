// Stand-in for AMap navi SDK (AmapNaviPage component) com.amap.api.navi.AmapPageType: which page opens first.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
