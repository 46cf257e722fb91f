/*
 * Opens a driving navigation page from the saved current position to the station held in the
 * activity's tempMark. The navigation voice text is sent to a text-to-speech controller kept on
 * the activity. That controller is created and initialised before the page opens, so the callbacks
 * can reach it when they fire later.
 */
package com.vallemex.oilproject.ui.home

import android.view.View
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.util.Push.AmapTTSController
import com.umeng.analytics.MobclickAgent

internal class NaviClickListener(val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.amapTTSController = AmapTTSController.getInstance(activity.applicationContext)
        activity.amapTTSController!!.init()
        val naviLatLng = LatLng(SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble(),
                SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble())
        //起点
        val startPoint = Poi("当前位置", naviLatLng, "")
        //终点
        val endPoint = Poi("加油站", LatLng((activity.tempMark?.`object` as StationBean).latitude, (activity.tempMark?.`object` as StationBean).longitude), "")

        AmapNaviPage.getInstance().showRouteActivity(activity.applicationContext, AmapNaviParams(startPoint, null, endPoint, AmapNaviType.DRIVER, AmapPageType.NAVI), object : INaviInfoCallback {
            override fun onStartNavi(naviType: Int) {}
            override fun onCalculateRouteSuccess(routeIds: IntArray?) {}
            override fun onCalculateRouteFailure(errorCode: Int) {}
            override fun onInitNaviFailure() {}
            override fun onStopSpeaking() {
                activity.amapTTSController?.stopSpeaking()
            }

            override fun onArriveDestination(waypointStillExist: Boolean) {}
            override fun onLocationChange(location: AMapNaviLocation?) {}
            // Each navigation text is passed to the controller, and onStopSpeaking stops the
            // controller. The other callbacks are left empty.
            override fun onGetNavigationText(text: String?) {
                activity.amapTTSController?.onGetNavigationText(text)
            }
        })

        // This analytics event is sent right after the page is requested, whether or not a route
        // is found.
        MobclickAgent.onEvent(activity, "9")
    }
}
