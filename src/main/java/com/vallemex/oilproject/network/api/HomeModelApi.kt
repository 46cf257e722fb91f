/*
 * Builds query maps for home-screen requests (adverts, nearby and nearest stations, station
 * details, reviews and orders, coupons, messages, welfare pages, app version) and sends them
 * through Retrofit services created from the shared ApiService instance. Each method turns its
 * arguments into strings in a HashMap. Some methods also add token, uuid and ts when SPUtils holds
 * a token, then sort the map, HMAC it, MD5 the digest and send that value both as the "sign" entry
 * and as a separate service argument. The resulting Observable goes through a RxHttpResultHelper
 * transform that matches the response shape (single object, list or paged list), then the caller's
 * lifecycle transformer, and is subscribed with a NetworkObserver. Results reach callers only
 * through the listener, since no method returns a value.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.AdBean
import com.vallemex.oilproject.entity.AdvertBean
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.DataBean
import com.vallemex.oilproject.entity.MessageBean
import com.vallemex.oilproject.entity.NearOilsite
import com.vallemex.oilproject.entity.PageInfoBean
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.entity.StationListBean
import com.vallemex.oilproject.entity.StationOrderBean
import com.vallemex.oilproject.entity.VersionBean
import com.vallemex.oilproject.entity.WelfareCentreBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.LisenterHelper
import com.vallemex.oilproject.network.NetworkListListener
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.HomeService
import com.vallemex.oilproject.network.service.MineService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

class HomeModelApi {

    /**
     * 获取轮播图
     */
    fun advertList(
        advert_id: Int,
        province_id: Int,
        city_id: Int,
        lifecycle: LifecycleTransformer<List<AdBean>>,
        listener: (NetworkListener<List<AdBean>>.() -> Unit),
        msg: String = "加载中"
    ) {
        // Unsigned request that carries no token, so it is the same for logged-in and anonymous
        // users; ids are sent in decimal form, e.g. province_id 11 becomes "11".
        val map = HashMap<String, String>()
        map["advert_id"] = advert_id.toString()
        map["province_id"] = province_id.toString()
        map["city_id"] = city_id.toString()
        // A service proxy is created on every call. handleListResult is used because the body is a
        // list, and the lifecycle transformer is composed after it, so emissions stop once the
        // bound lifecycle ends.
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .advertList(map)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取首页加油金等活动
     */
    fun packageAdvertlist(
        lifecycle: LifecycleTransformer<List<AdBean>>,
        listener: ((NetworkListener<List<AdBean>>) -> Unit),
        msg: String = "加载中"
    ) {
        // Only the token is sent here, with no uuid, ts or sign, unlike the signed methods below.
        val map = HashMap<String, String>()
        // The stored token is read twice, once for the test and once for the value; a missing or
        // empty token leaves the map empty.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty())
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .packageAdvertlist(map)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取地图加油站点
     */
    fun nearByOilListMap(
        product_type_id: Int,
        min_longitude: Double,
        min_latitude: Double,
        max_longitude: Double,
        max_latitude: Double,
        longitude: Double,
        latitude: Double,
        lifecycle: LifecycleTransformer<List<StationBean>>,
        listener: (NetworkListener<List<StationBean>>.() -> Unit),
        msg: String = "加载中"
    ) {
        // Doubles are sent through toString, e.g. 116.4 becomes "116.4". The signature is computed
        // over these exact strings, so changing their formatting changes the sign.
        val map = HashMap<String, String>()
        map["product_type_id"] = product_type_id.toString()
        map["min_longitude"] = min_longitude.toString()
        map["min_latitude"] = min_latitude.toString()
        map["max_longitude"] = max_longitude.toString()
        map["max_latitude"] = max_latitude.toString()
        map["longitude"] = longitude.toString()
        map["latitude"] = latitude.toString()
        // When logged in, token, uuid and ts join the signed parameters; anonymous requests are
        // signed over the business parameters alone.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            // A fresh timestamp per request, and it is part of the signed content.
            map["ts"] = ApiUtil.getTimeStamp()
        }
        // Sorting by key makes the digest independent of HashMap iteration order, and "sign" is
        // added only after the digest, so it never feeds into its own input.
        val maps = ApiUtil.sortMapByKey(map)
        // This uses the one-argument digest overload, while areaPackageList, firstUnreadMessage
        // and activitiespage pass the application instance as well.
        val sign = HmacSHA256Utils.digest(maps)
        // The stored sign is the MD5 of the HMAC result, not the raw digest.
        map["sign"] = ApiUtil.getMD5(sign)

        // getMD5(sign) is computed again for the first service argument; the same input gives the
        // same value that was stored under "sign".
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .nearByOilListMap(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取版本号
     */
    fun appversion(
        lifecycle: LifecycleTransformer<VersionBean>,
        listener: (NetworkListener<VersionBean>.() -> Unit),
        msg: String = "加载中"
    ) {
        // The type is fixed at "1" for every call, and the request is unsigned.
        val map = HashMap<String, String>()
        map["type"] = "1"
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .appversion(map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 支付完成获取领取信息
     */
    fun paySuccessAdvert(
        lifecycle: LifecycleTransformer<AdvertBean>,
        listener: ((NetworkListener<AdvertBean>) -> Unit),
        msg: String = "加载中"
    ) {
        // An empty map is sent. The listener here is a plain function type, not a receiver lambda,
        // and it is passed positionally along with the extra false flag.
        val map = HashMap<String, String>()
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .paySuccessAdvert(map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener, false))
    }

    /**
     * 获取附近优惠加油站列表
     */
    fun getNearbyDiscountList(
        product_type_id: String,
        center_longitude: String,
        center_latitude: String,
        curr_longitude: String,
        curr_latitude: String,
        orderByMode: String,
        pagenumber: String,
        site_name: String,
        lifecycle: LifecycleTransformer<StationListBean>,
        listener: (NetworkListener<StationListBean>.() -> Unit),
        msg: String = "获取附近优惠数据中",
        distance: Int = 30,
        voucher_id: String = "",
        site_id: String = "",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {
        // String arguments are sent as given. The defaults still put entries in the map, e.g.
        // distance "30", voucher_id "" and site_id "", so empty values are part of the signed
        // parameters. The center point uses the keys longitude/latitude, the user's position uses
        // curr_*, and orderByMode is sent under "orderbyfield".
        val map = HashMap<String, String>()
        map["product_type_id"] = product_type_id
        map["longitude"] = center_longitude
        map["latitude"] = center_latitude
        map["curr_longitude"] = curr_longitude
        map["curr_latitude"] = curr_latitude
        map["distance"] = distance.toString()
        map["orderbyfield"] = orderByMode
        map["pagesize"] = pagesize
        map["pagenumber"] = pagenumber
        map["voucher_id"] = voucher_id
        map["site_id"] = site_id
        map["site_name"] = site_name
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        // handleResult is used because the whole page arrives as one StationListBean object rather
        // than a bare list.
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .getNearbyDiscountList(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取加油站详情
     */
    fun getOilSiteDetail(
        id: Int,
        longitude: Double,
        latitude: Double,

        lifecycle: LifecycleTransformer<StationDetailBean>,
        listener: ((NetworkListener<StationDetailBean>) -> Unit),
        msg: String = "获取中"
    ) {
        // The map holds the station id plus the user's coordinates, so the detail request is
        // signed over these three values and the login fields.
        val map = HashMap<String, String>()
        map["longitude"] = longitude.toString()
        map["latitude"] = latitude.toString()
        map["id"] = id.toString()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .getOilSiteDetail(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取加油站评价列表
     */
    fun getAppraiseList(
        id: Int,
        pagenumber: String,
        lifecycle: LifecycleTransformer<List<DataBean<CommentBean>>>,
        listener: ((NetworkListListener<List<CommentBean>>) -> Unit),
        msg: String = "加载中",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {
        // The station id is sent under the key "site_id", not "id" as in getOilSiteDetail.
        val map = HashMap<String, String>()
        map["site_id"] = id.toString()
        map["pagesize"] = pagesize
        map["pagenumber"] = pagenumber
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        // handleListWithPageResult yields List<DataBean<CommentBean>>, while the caller's listener
        // expects NetworkListListener<List<CommentBean>>; LisenterHelper.transformList adapts one
        // to the other so NetworkObserver can take it.
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .getAppraiseList(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = LisenterHelper.transformList(listener)))
    }

    /**
     * 获取加油站实时订单
     */
    fun getRealTimeOrder(
        id: Int,
        pagenumber: String,
        lifecycle: LifecycleTransformer<List<DataBean<StationOrderBean>>>,
        listener: ((NetworkListListener<List<StationOrderBean>>) -> Unit),
        msg: String = "加载中",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {
        // Same paging and signing flow as getAppraiseList, only with StationOrderBean items and
        // the getRealTimeOrder endpoint.
        val map = HashMap<String, String>()
        map["site_id"] = id.toString()
        map["pagesize"] = pagesize
        map["pagenumber"] = pagenumber
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .getRealTimeOrder(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = LisenterHelper.transformList(listener)))
    }

    /**
     * 获取专属页面内容
     */
    fun infoPage(
        id: Int,
        lifecycle: LifecycleTransformer<PageInfoBean>,
        msg: String = "加载中",
        listener: (NetworkListener<PageInfoBean>.() -> Unit)
    ) {
        // Here msg comes before listener, so callers can pass listener as a trailing lambda and
        // omit msg.
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .infoPage(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }

    /**
     * 获取领券中心
     */
    fun couponCentor(
        pagenumber: String,
        lifecycle: LifecycleTransformer<List<DataBean<CouponBean>>>,
        listener: (NetworkListListener<List<CouponBean>>.() -> Unit),
        msg: String = "加载中",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {
        // A logged-in user sends the stored SPConstant.ID as user_id and an anonymous user sends
        // "0", so user_id is always present and always signed.
        val map = HashMap<String, String>()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["user_id"] = SPUtils.getInstance().getString(SPConstant.ID)
        } else {
            map["user_id"] = "0"
        }
        map["pagesize"] = pagesize
        map["pagenumber"] = pagenumber
        // The same token check is repeated to add the login fields; both branches depend on the
        // token alone, so user_id and token stay consistent.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .couponCentor(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = LisenterHelper.transformList(listener)))
    }

    /**
     * 获取地区相关的优惠券列表
     */
    fun areaPackageList(
        province_id: Int,
        city_id: Int,
        lifecycle: LifecycleTransformer<List<CouponBean>>,
        listener: ((NetworkListener<List<CouponBean>>) -> Unit),
        msg: String = "加载中"
    ) {
        // Province and city ids are signed in decimal string form.
        val map = HashMap<String, String>()
        map["province_id"] = province_id.toString()
        map["city_id"] = city_id.toString()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        // The two-argument digest takes the application instance; the !! throws
        // NullPointerException if OMApp.getInstance() returns null.
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .areaPackageList(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener, false))
    }

    /**
     * 获取最新系统消息公告
     */
    fun firstUnreadMessage(
        lifecycle: LifecycleTransformer<MessageBean>,
        listener: ((NetworkListener<MessageBean>) -> Unit),
        msg: String = "加载中"
    ) {
        val map = HashMap<String, String>()
        // StringUtils.isTrimEmpty also treats a whitespace-only token as absent, whereas the
        // isNullOrEmpty checks elsewhere treat it as present. A token of "  " is therefore skipped
        // here but sent by the other methods.
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        // When no token is stored, the map is empty before signing, so the signature covers an
        // empty sorted map.
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, maps)
        map["sign"] = ApiUtil.getMD5(sign)
        // This request goes through MineService rather than HomeService.
        ApiService.getInstance().retrofit.create(MineService::class.java)
            .firstUnreadMessage(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener, false))
    }

    /**
     * 获取所有的福利中心
     */
    fun activitiespage(
        city_name: String,
        site_id: String,
        pagenumber: String,
        lifecycle: LifecycleTransformer<List<DataBean<WelfareCentreBean>>>,
        listener: (NetworkListListener<List<WelfareCentreBean>>.() -> Unit),
        msg: String = "加载中",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {
        // city_name and site_id are sent exactly as given, empty strings included, and they are
        // part of the signature.
        val map = HashMap<String, String>()
        map["city_name"] = city_name
        map["site_id"] = site_id
        map["pagenumber"] = pagenumber
        map["pagesize"] = pagesize

        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val maps = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, maps)
        map["sign"] = ApiUtil.getMD5(sign)
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .activitiespage(ApiUtil.getMD5(sign), map)
            .compose(RxHttpResultHelper.handleListWithPageResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener), false))
    }


    /**
     * 获取最近的地图加油站
     */
    fun nearestOilsite(
        product_type_id: String,
        curr_longitude: String,
        curr_latitude: String,
        distance:Int = 50,
        lifecycle: LifecycleTransformer<NearOilsite>,
        listener: (NetworkListener<NearOilsite>.() -> Unit),
        msg: String = "加载中"
    ) {
        // The default distance of 50 sits before lifecycle. To leave it out, callers must name
        // lifecycle, though the listener can still be a trailing lambda. The request is unsigned
        // and carries no token.
        val map = HashMap<String, String>()
        map["product_type_id"] = product_type_id
        map["longitude"] = curr_longitude
        map["latitude"] = curr_latitude
        map["distance"] = distance.toString()
        ApiService.getInstance().retrofit.create(HomeService::class.java)
            .nearestOilsite(map)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener = listener))
    }
}
