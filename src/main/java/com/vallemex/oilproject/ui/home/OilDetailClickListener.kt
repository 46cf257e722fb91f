/*
 * Opens a station's detail only for a logged-in user. With no stored token it starts the login
 * screen. Otherwise it requests the detail of the station in tempMark, using the saved
 * coordinates, bound to the activity's lifecycle and answered by OilSiteDetailCallback.
 */
package com.vallemex.oilproject.ui.home

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.ui.account.LoginActivity
import com.umeng.analytics.MobclickAgent

internal class OilDetailClickListener(val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

        val token = SPUtils.getInstance().getString(SPConstant.TOKEN)

        if (token.isNullOrEmpty()) {
            activity.startActivity(Intent().setClass(activity, LoginActivity::class.java))
        } else {
            activity.api.getOilSiteDetail((activity.tempMark?.`object` as StationBean).id,
                    SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble(),
                    SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble(),
                    activity.bindToLifecycle(),
                    OilSiteDetailCallback(this), "请稍后")
        }
        // The event is sent on both branches, so it counts taps from logged-out users too.
        MobclickAgent.onEvent(activity, "8")
    }
}
