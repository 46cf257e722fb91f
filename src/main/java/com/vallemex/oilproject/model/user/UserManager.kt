package com.vallemex.oilproject.model.user

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.util.UserInfoUtil
import com.vallemex.oilproject.util.sp.SpUtilImprove

object UserManager {

    private const val FIRST_LOGIN = "first_login"

    fun isLogin(): Boolean = UserInfoUtil.isLogin()

    /**
     * A setting (default_map, default_oil, default_site_sort) saved for the logged-in user by
     * SettingManager; "" when nobody is logged in or nothing was saved.
     */
    fun getLoginUserSetting(key: String): String =
        if (isLogin()) SPUtils.getInstance().getString(key) else ""

    /** True until saveUserId has been called for this user on this install. */
    fun isFirstLogin(userId: Int): Boolean = SpUtilImprove.getUserBoolean(userId, FIRST_LOGIN)

    fun saveUserId(userId: Int) {
        SpUtilImprove.putUserBoolen(userId, FIRST_LOGIN, false)
    }
}
