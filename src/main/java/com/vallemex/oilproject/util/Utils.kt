/*
 * Holds app-wide shared values and small UI helpers: intent extra keys, preference key names,
 * mutable car-selection state, and web page URLs built from ApiService.WEB_URL. toWebView sends
 * one of those URLs and a title to WebViewActivity under the KEY_WEB_* names. isWeixinAvilible
 * scans the installed packages for one package name. isFastClick debounces taps against one shared
 * timestamp.
 */
package com.vallemex.oilproject.util

import android.content.Context
import android.content.Intent
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.ui.WebViewActivity

object Utils {
    val BASE_PATH = "CorePage/Content?code="
    val KEY_WEB_URL = "url"
    val KEY_WEB_TITLE = "title"
    val KEY_WEB_ISACTIVITY = "isActivity"
    var SAVE_CAR_ID = "save_car_id"
    var SAVE_CAR_NAME = "save_car_name"
    var SAVE_CAR_FORM = "save_car_form"
    var editId: String? = null
    var editName: String? = null
    var mCarList = ArrayList<CarListBean>()
    var mOilWearBean: CarListBean? = null

    /**
     * Evaluated once when the object is first used, so the URL_ values below keep the prefix from
     * that moment; for example URL_ABOUT_US becomes WEB_URL + "CorePage/Content?code=about-us".
     */
    var BASE_SERVER = ApiService.WEB_URL + BASE_PATH
    var URL_REGISTRATION = "${BASE_SERVER}registration"
    var URL_ABOUT_US = "${BASE_SERVER}about-us"
    var URL_DISCLAIMER = "${BASE_SERVER}disclaimer"
    var URL_AGENCY_AGREEMENT = "${BASE_SERVER}agency-agreement"
    var URL_ABOUT_RECHARGE = "${BASE_SERVER}about-recharge"
    var URL_ABOUT_DISCOUNT = "${BASE_SERVER}about-discount"
    var URL_ABOUT_INVOICE = "${BASE_SERVER}about-invoice"
    var URL_ABOUT_QUALITY = "${BASE_SERVER}about-quality"
    var URL_ABOUT_SECURITY = "${BASE_SERVER}about-security"
    var URL_RED_RULE = "${BASE_SERVER}red-rule"
    var URL_INVITE_FRIENDS = "${BASE_SERVER}invite-friends"
    var URL_contact_us = "${BASE_SERVER}contact-us"

    fun toWebView(context: Context, url: String, title: String?) {
        val intent = Intent(context, WebViewActivity::class.java)
        // The receiving activity reads these extras by the same KEY_WEB_* names; a null title is
        // stored as a null extra.
        intent.putExtra(Utils.KEY_WEB_ISACTIVITY, false)
        intent.putExtra(Utils.KEY_WEB_URL, url)
        intent.putExtra(Utils.KEY_WEB_TITLE, title)
        context.startActivity(intent)
    }

    //是否有微信
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager // 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Returns on the first exact match; a null or non-matching list ends in false.
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Time of the last accepted click, shared by every caller.
     */
    private var lastClickTime: Long = 0
    @Synchronized
    fun isFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        // A rejected click does not move lastClickTime, so the one-second window counts from the
        // last accepted click: after 0, 500 and 1200 ms, only 500 is rejected.
        if (curClickTime - lastClickTime < 1000) {
            return true
        }
        lastClickTime = curClickTime
        return false
    }
}
