/*
 * Sends signed requests for the oil-site features: favourites, activities, evaluation tags, guns,
 * coupons, payment options, orders and the payment-password check. All but the last method follow
 * the same path: fill a string map with the call's fields, add the stored token, uuid and a
 * timestamp when a token exists, and turn the key-sorted map into a digest. The MD5 of that digest
 * is put in the map as "sign" and also passed as the first argument of the Retrofit call. The
 * response goes through an RxHttpResultHelper transformer, then the caller's lifecycle
 * transformer, and ends in a NetworkObserver built from msg and the listener. The only state read
 * is SPUtils storage; the class keeps no fields, so calls do not depend on one another.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.entity.DiscountBean
import com.vallemex.oilproject.entity.GunBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.PayMoneyBean
import com.vallemex.oilproject.entity.TagBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.OilSiteService
import com.vallemex.oilproject.network.service.SysService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Has no fields, so any instance works and calls can run in any order. Listener parameters come
 * either as plain function types or as receiver function types; Kotlin treats both shapes as the
 * same function type, so each is passed to NetworkObserver unchanged.
 */
class OilSiteModelApi {
    /**
     * 添加我的常用油品
     */
    fun setMyProductType(
        product_type_id: Int,
        lifecycle: LifecycleTransformer<String>,
        listener: (NetworkListener<String>) -> Unit, msg: String = ""
    ) {
        // A fresh map for each call. Every value must already be a String, so ints are turned into
        // strings through templates.
        val map = HashMap<String, String>()
        map["product_type_id"] = "${product_type_id}"
        // The session fields are added only when a token is stored. Without one, the request is
        // signed and sent with just the call's own fields.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        // The signed string is taken from the map at this point. Anything put into the map later,
        // sign included, is sent but not covered by the digest, so new request fields must be
        // added above this line.
        val str = ApiUtil.sortMapByKey(map)
        // The application instance is passed along to the digest, and the !! throws if OMApp has
        // no instance yet.
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        // The sign is stored only after str was built, so it never signs itself; the same MD5 goes
        // out again below as the first service argument.
        map["sign"] = ApiUtil.getMD5(secret)
        // Retrofit builds a new OilSiteService proxy on every call; no service object is reused
        // between requests.
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.setMyProductType(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     * 添加收藏
     */
    fun collectionsite(
        id: Int,
        type: Int,
        lifecycle: LifecycleTransformer<String>,
        listener: (NetworkListener<String>) -> Unit, msg: String = ""
    ) {
        val map = HashMap<String, String>()
        // site_id and type are both sent as decimal strings, for example id 7 and type 1 become
        // "7" and "1".
        map["site_id"] = "${id}"
        map["type"] = "${type}"
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.collectionsite(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     *站点子活动列表
     */
    fun siteActivityList(
        site_id: Int, gun_id: Int,
        lifecycle: LifecycleTransformer<List<ActivityBean>>,
        listener: (NetworkListener<List<ActivityBean>>) -> Unit, msg: String = ""
    ) {
        // Both ids go into the signed string, so the activity list is tied to the gun as well as
        // the site.
        val map = HashMap<String, String>()
        map["site_id"] = "${site_id}"
        map["gun_id"] = "${gun_id}"
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        // The list result here uses handleResult with the list type, while evaluateTagList and
        // payOilGunList use handleListResult with the element type. Both produce a List, which is
        // why the lifecycle is typed List<ActivityBean>.
        objectObservable.siteActivityList(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<List<ActivityBean>>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     *城市活动列表
     */
    fun cityActivityList(
        province_id: Int, city_id: Int,
        lifecycle: LifecycleTransformer<String>,
        listener: (NetworkListener<String>) -> Unit, msg: String = ""
    ) {
        val map = HashMap<String, String>()
        map["province_id"] = "${province_id}"
        map["city_id"] = "${city_id}"
        // The product type is not a parameter; it comes from the last oil id kept in SPUtils, so
        // the result depends on what was stored before this call.
        map["product_type_id"] = SPUtils.getInstance().getString(SPConstant.LAST_OIL_ID)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.cityActivityList(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     *评论列表标签接口
     */
    fun evaluateTagList(
        lifecycle: LifecycleTransformer<List<TagBean>>,
        listener: (NetworkListener<List<TagBean>>) -> Unit, msg: String = "加载中"
    ) {
        // No fields of its own, so with no stored token the map is empty when sorted and signed,
        // and the sign is the only entry sent.
        val map = HashMap<String, String>()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        // handleListResult is given TagBean and yields List<TagBean>, matching the lifecycle and
        // listener types.
        objectObservable.evaluateTagList(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleListResult<TagBean>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 验证支付密码
     */
    fun payPassword(
        mobile: String, password: String, ts: String,
        lifecycle: LifecycleTransformer<String>,
        listener: (NetworkListener<String>) -> Unit, msg: String = ""
    ) {
        val map = HashMap<String, String>()
        map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
        map["mobile"] = mobile
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        // Unlike the other calls, this uses the two-argument digest with no application instance.
        // The second argument is built from MD5 steps over the stored MOBILE value, the password
        // and the ts parameter. The password itself never enters the map. The mobile parameter is
        // only sent as a field, and the ts parameter only feeds this value, while the map's ts
        // comes from getTimeStamp.
        val secret = HmacSHA256Utils.digest(
            str,
            ApiUtil.getMD5(
                ApiUtil.getMD5(ApiUtil.getMD5(SPUtils.getInstance().getString(SPConstant.MOBILE))+password) + ApiUtil.getMD5(ts)
            )
        )
        // The sign is built the same way as in the other calls, but from this password-derived
        // digest, and the request goes to SysService.
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(SysService::class.java)
        objectObservable.payPassword(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 创建订单
     */
    fun order(
        site_id: Int,
        gun_id: Int,
        coupon_id: String,
        voucher: String,
        org_amt: String,
        pay_amt: String,
        real_pay_amt: String,
        pay_method: String,
        password: String,
        real_coin_amt: String,
        platform_activity_id: String,
        shareSiteUserId: String,
        lifecycle: LifecycleTransformer<OrderBean>,
        listener: NetworkListener<OrderBean>.() -> Unit, msg: String = "加载中"
    ) {
        // Every argument is already a String except the two ids, so the templates just copy most
        // values.
        val map = HashMap<String, String>()
        map["site_id"] = "${site_id}"//站点id
        map["gun_id"] = "${gun_id}"//枪id
        map["coupon_id"] = "${coupon_id}"// 优惠券ids
        map["vouchers"] = "${voucher}"// 油品券
        map["org_amt"] = "${org_amt}"// 加注金额
        map["pay_amt"] = "${pay_amt}"// 应付金额
        map["real_pay_amt"] = "${real_pay_amt}"// 实付金额
        // This constant client type is sent, and signed, on order, PayOil, ticketList and
        // readyPayMoney alike.
        map["app_client_type"] = "2"//app客户端类型
        map["real_coin_amt"] = "${real_coin_amt}"// 实抵油币
        map["platform_activity_id"] = "${platform_activity_id}"// 平台活动ID
        // Sent as given; an empty shareSiteUserId still adds the key to the signed string.
        map["suggest_site_user_id"] = shareSiteUserId
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        // The order fields, and the session fields when present, all go into the signed string.
        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(SysService::class.java)
        // The order call goes through SysService, not OilSiteService, and the result is read as an
        // OrderBean.
        objectObservable.order(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<OrderBean>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     * 支付油币油品
     */
    fun PayOil(
        order_id: String,
        real_pay_amt: String,
        pay_method: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit, msg: String = ""
    ) {
        // Same signing path as order, also on SysService. real_pay_amt and pay_method are carried
        // as the strings the caller gave.
        val map = HashMap<String, String>()
        map["order_id"] = "${order_id}"
        map["real_pay_amt"] = "${real_pay_amt}"
        map["pay_method"] = "${pay_method}"
        map["app_client_type"] = "2"//app客户端类型
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(SysService::class.java)
        objectObservable.PayOil(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     * 评论接口
     */
    fun saveAppraise(
        id: Int,
        star: Int,
        content: String,
        lifecycle: LifecycleTransformer<String>, msg: String = "",
        listener: NetworkListener<String>.() -> Unit
    ) {
        // msg comes before listener here, so the listener is the last parameter and can be given
        // as a trailing lambda, which the other methods do not allow.
        val map = HashMap<String, String>()
        // The id parameter is sent under the key order_id.
        map["order_id"] = "${id}"
        map["star"] = "${star}"
        map["content"] = content
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.saveappraise(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 取消订单
     */
    fun cancelOrder(
        id: Int,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit, msg: String = ""
    ) {
        val map = HashMap<String, String>()
        // Worked case: with a token stored, cancelOrder(42) signs order_id "42" plus token, uuid
        // and ts (four entries), then adds sign and sends five. With no token it signs only
        // order_id and sends two.
        map["order_id"] = "${id}"
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.cancelOrder(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     *油枪列表
     */
    fun payOilGunList(
        site_id: Int,
        lifecycle: LifecycleTransformer<List<GunBean>>,
        listener: NetworkListener<List<GunBean>>.() -> Unit, msg: String = "加载中"
    ) {
        // Only the site id is needed; all guns of that site come back as a List<GunBean> through
        // handleListResult.
        val map = HashMap<String, String>()
        map["site_id"] = "${site_id}"
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable =
            ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.payOilGunList(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleListResult<GunBean>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     *获取优惠券列表
     */
    fun ticketList(
        user_id: Int,
        site_id: Int,
        gun_id: Int,
        org_amt: String,
        lifecycle: LifecycleTransformer<DiscountBean>,
        listener: NetworkListener<DiscountBean>.() -> Unit, msg: String = "加载中"
    ) {
        // Besides the session token, the user id is also sent as an explicit field.
        val map = HashMap<String, String>()
        map["user_id"] = "${user_id}"
        map["site_id"] = "${site_id}"
        map["gun_id"] = "${gun_id}"
        map["app_client_type"] = "2"
        // org_amt goes in as given, with no parsing or formatting.
        map["org_amt"] = org_amt

        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.ticketList(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<DiscountBean>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     * 可用支付方式
     */
    fun readyPayMoney(
        site_id: Int,
        gun_id: Int,
        coupon_id: String,
        voucher: String,
        org_amt: String,
        youbi: String,
        platform_activity_id: String,
        lifecycle: LifecycleTransformer<PayMoneyBean>,
        listener: NetworkListener<PayMoneyBean>.() -> Unit, msg: String = "加载中"
    ) {
        // Takes the same choices as order (coupon, vouchers, platform activity, amount) so the
        // server can price them before an order exists.
        val map = HashMap<String, String>()
        map["site_id"] = "${site_id}"
        map["gun_id"] = "${gun_id}"
        map["platform_activity_id"] = "${platform_activity_id}"//平台活动ID
        map["coupon_id"] = "${coupon_id}"//优惠券id
        // The youbi argument is sent under the key coin_amt, while order sends its coin value as
        // real_coin_amt.
        map["coin_amt"] = "${youbi}"//油币
        map["vouchers"] = "${voucher}"//油券
        map["org_amt"] = org_amt
        map["app_client_type"] = "2"//app客户端类型
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }

        val str = ApiUtil.sortMapByKey(map)
        val secret = HmacSHA256Utils.digest(OMApp.getInstance()!!, str)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(OilSiteService::class.java)
        objectObservable.readyPayMoney(ApiUtil.getMD5(secret), map).compose(RxHttpResultHelper.handleResult<PayMoneyBean>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
    /**
     * 油枪支付活动状态
     */
    fun GetActivityStatus(
        lifecycle: LifecycleTransformer<String>,
        listener: (NetworkListener<String>) -> Unit, msg: String = ""
    ) {
        // Uses a separate signing path: no session fields, no sorted string and no application
        // instance.
        val map = HashMap<String, String>()
        // The activity code is a fixed literal, so this call always asks about the same activity.
        map["activityCode"] = "orderluckdrawprize"
        // digestLogin receives the map itself, not a sorted string; sign is added afterwards, so
        // it is not part of its input.
        val secret = HmacSHA256Utils.digestLogin(map)
        map["sign"] = ApiUtil.getMD5(secret)
        val objectObservable = ApiService.getInstance().retrofit.create(SysService::class.java)
        // The first argument is a full URL built from ApiService.WEB_API and a path, not the sign
        // as in the other calls, so this request goes to the web API base instead.
        objectObservable.GetActivityStatus(ApiService.WEB_API+"/LuckDraw/GetActivityStatus", map).compose(RxHttpResultHelper.handleResult<String>()).compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }
}
