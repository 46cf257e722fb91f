/*
 * Collects string key names, grouped by comments into app state, ids, user info, location,
 * defaults, push settings and guide flags.
 */
package com.vallemex.oilproject.constant

object SPConstant {
    //app  相关
    val IS_FIRST_INTO_THIS_APP = "is_first_into_this_app"
    val IS_INIT_DB = "is_init_db"

    //UUID 相关的键
    val FIRST_UUID = "firstUUid"
    val UUID = "UUID"

    /**
     * The const val keys are compile-time constants and can appear in annotations or when
     * branches, but the plain val keys cannot.
     */
    const val IS_AGREE_SERVICE_AGREEMENT = "agree"

    //最后一次选择的 序id
    var LAST_OIL_ID = "last_oil_id"
    var LAST_OIL_NAME = "last_oil_name"


    //用户信息
    const val USER_INFO = "user_info"

    val ID = "user_id"
    val MOBILE = "mobile"
    val TOKEN = "token"
    val WXPAY = "wxpay"
    val APPID = "appid"
    val CPWD = "cpwd"
    val PROVINCE = "province"

    val USER_NAME = "user_name"
    val LONGITUDE = "longitude"
    val LATITUDE = "latitude"
    val NOWCITY = "now_city"

    //默认 的排序方式 索引
    const val DEFAULT_SITE_SORT = "default_site_sort"
    const val DEFAULT_OIL = "default_oil"
    const val DEFAULT_MAP = "default_map"


    //最后一次的  排序方式 索引
    var LAST_SITE_SORT_ID = "site_sort_id"

    //中心点 精度  纬度
    val LONGITUDE_CENTER = "longitude_center"
    val LATITUDE_CENTER = "latitude_center"

    //消息推送设置
    const val ACCEPT_MSG_PUSH = "accept_msg_push"
    const val ACCEPT_MSG_PUSH_COUPONTIME = "accept_msg_push_coupontime"
    const val ACCEPT_MSG_PUSH_INFO = "accept_msg_push_info"
    const val ACCEPT_MSG_PUSH_ACTIVITY = "accept_msg_push_activity"








    //合并订单、提现订单 引导标记
    const val FIRST_SHOW_MERGE_COURSE = "merge"
    const val FIRST_SHOW_TIXIAN_COURSE = "tixian"


}
