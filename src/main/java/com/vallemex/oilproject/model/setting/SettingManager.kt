package com.vallemex.oilproject.model.setting

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.util.sp.SpUtilImprove

object SettingManager {

    /**
     * Saves the personal defaults (home = map/list, fuel grade id, station sort id) for the
     * logged-in user. With forNextLaunch the choice is also kept per user, so that the next app
     * start copies grade and sort into the last-used entries (NavigationActivity); without it the
     * caller applies the choice now (PersonalitySettingMessage).
     */
    fun saveDefaultPersonlitySetting(
        defaultMap: String,
        defaultOil: String,
        defaultSiteSort: String,
        forNextLaunch: Boolean = false
    ) {
        val sp = SPUtils.getInstance()
        sp.put(SPConstant.DEFAULT_MAP, defaultMap)
        sp.put(SPConstant.DEFAULT_OIL, defaultOil)
        sp.put(SPConstant.DEFAULT_SITE_SORT, defaultSiteSort)
        if (forNextLaunch) {
            val userId = sp.getString(SPConstant.ID).toIntOrNull() ?: return
            SpUtilImprove.putUserString(userId, SPConstant.DEFAULT_MAP, defaultMap)
            SpUtilImprove.putUserString(userId, SPConstant.DEFAULT_OIL, defaultOil)
            SpUtilImprove.putUserString(userId, SPConstant.DEFAULT_SITE_SORT, defaultSiteSort)
        }
    }

    /** Push switches: 1 on, 2 off (master, activities, information, coupon expiry). */
    fun savePushSetting(acceptMsgPush: Int, activity: Int, info: Int, coupontime: Int) {
        SpUtilImprove.putInt(SPConstant.ACCEPT_MSG_PUSH, acceptMsgPush)
        SpUtilImprove.putInt(SPConstant.ACCEPT_MSG_PUSH_ACTIVITY, activity)
        SpUtilImprove.putInt(SPConstant.ACCEPT_MSG_PUSH_INFO, info)
        SpUtilImprove.putInt(SPConstant.ACCEPT_MSG_PUSH_COUPONTIME, coupontime)
    }
}
