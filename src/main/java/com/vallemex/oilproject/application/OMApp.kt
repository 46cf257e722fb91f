package com.vallemex.oilproject.application

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.ui.home.HomeActivity
import com.vallemex.oilproject.util.UserInfoUtil

class OMApp : Application() {

    companion object {
        private lateinit var instance: OMApp

        @JvmStatic
        fun getInstance(): OMApp = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        // Umeng (UMConfigure.init) is not started: it reads device identifiers and reports over the
        // network, so MobclickAgent's page/event calls stay local no-ops.
    }

    /**
     * Forgets the logged-in user and returns to the home screen, closing the screens above it.
     */
    fun logout() {
        val sp = SPUtils.getInstance()
        sp.put(SPConstant.TOKEN, "")
        sp.put(SPConstant.ID, "")
        sp.put(SPConstant.MOBILE, "")
        sp.put(SPConstant.USER_NAME, "")
        sp.put(SPConstant.UUID, "")
        sp.put(SPConstant.USER_INFO, "")
        UserInfoUtil.updateUserInfo()
        startActivity(
            Intent(this, HomeActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        )
    }
}
