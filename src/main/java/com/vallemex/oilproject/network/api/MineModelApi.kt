/*
 * Wraps the requests sent through MineService, plus one on HomeService, with each method building
 * its own form map and returning nothing. Most methods follow one signing sequence. They put in
 * their own parameters, then add token, uuid and ts when SPUtils holds a non-blank token. They
 * order the map with ApiUtil.sortMapByKey, hash it with HmacSHA256Utils, and store ApiUtil.getMD5
 * of that digest as sign. The call then passes through RxHttpResultHelper transformers and the
 * caller's LifecycleTransformer into a NetworkObserver built from msg and the listener lambda, so
 * results reach callers only through that listener. The class has no state of its own; the token
 * and uuid are read afresh from SPUtils on every call, while a few methods hand parameters to
 * ApiUtil.addCommonParams and upload signs with a plain MD5 over a caller-given ts.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.CouponCountBean
import com.vallemex.oilproject.entity.DataBean
import com.vallemex.oilproject.entity.FundListBean
import com.vallemex.oilproject.entity.IsMessageReadBean
import com.vallemex.oilproject.entity.MessageBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.RefundBean
import com.vallemex.oilproject.entity.ShareCouponBean
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.entity.UploadBean
import com.vallemex.oilproject.entity.UserInfoBean
import com.vallemex.oilproject.entity.VersionBean
import com.vallemex.oilproject.entity.VipCard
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

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Has no fields and no constructor arguments, so one instance can serve any number of calls. Each
 * call creates a fresh MineService proxy from ApiService's shared Retrofit instance.
 */
class MineModelApi {
    /**
     * Sends only the session keys. With no stored token the map is empty before sign is added, so
     * the digest covers an empty sorted map and the request carries sign alone. Its default msg is
     * empty, unlike the other methods here.
     */
    fun oilReduceTotal(lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "") {
        // The HashMap's own iteration order does not matter for signing; the order fed to the
        // digest comes from ApiUtil.sortMapByKey.
        val map: MutableMap<String, String> = HashMap()
        // StringUtils.isTrimEmpty treats a missing key, an empty token and a token of only
        // whitespace alike. In all three cases token, uuid and ts are all left out, not just
        // token.
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        // Sorting and digesting happen before sign is put in, so sign is never part of the signed
        // data. Moving the sign assignment above this point would change the digest that is
        // computed.
        val sortMapByKye = ApiUtil.sortMapByKey(map)
        // OMApp.getInstance()!! throws a NullPointerException if the application instance is not
        // yet set, so these methods must run after OMApp is initialised.
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye)
        // sign in the form holds the MD5 of the HMAC digest, not the raw digest.
        map["sign"] = ApiUtil.getMD5(digest)
        // The chain is built and subscribed at once. Because the method returns Unit, the caller
        // learns the outcome only through the listener DSL that NetworkObserver wraps.
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .oilReduceTotal(digest, map)//此接口的签名参数直接使用摘要，未经MD5
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     获取用户个人信息
     */
    fun info(lifecycle: LifecycleTransformer<UserInfoBean>, listener: NetworkListener<UserInfoBean>.() -> Unit, msg: String = "加载中") {
        val map: MutableMap<String, String> = HashMap()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye = ApiUtil.sortMapByKey(map)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye)
        map["sign"] = ApiUtil.getMD5(digest)
        // Unlike oilReduceTotal, the first argument here is the MD5 of the digest, the same string
        // as map["sign"]; getMD5 is simply run twice on one digest. Worked case: with a stored
        // token the form holds token, uuid, ts and sign, four entries.
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .info(ApiUtil.getMD5(digest), map)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * Copies six profile properties of userinfoBean into the form as strings and signs them
     * together with the session keys. No other field of the bean is sent.
     */
    fun saveInfo(userinfoBean: UserInfoBean, lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        val map: MutableMap<String, String> = HashMap()
        // Each value goes through toString. If one of these properties is nullable and null,
        // Kotlin yields the text null, which is then signed and sent rather than left out.
        map["id"] = userinfoBean.id.toString()
        map["mobile"] = userinfoBean.mobile.toString()
        map["nickname"] = userinfoBean.nickname.toString()
        map["sex"] = userinfoBean.sex.toString()
        map["address"] = userinfoBean.address.toString()
        map["plate_number"] = userinfoBean.plate_number.toString()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        // Worked count: six profile keys plus token, uuid and ts gives nine signed entries, and
        // sign makes ten sent entries. Without a stored token only the six profile keys are
        // signed.
        val sortMapByKye = ApiUtil.sortMapByKey(map)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye)
        map["sign"] = ApiUtil.getMD5(digest)//sign签名
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .saveInfo(ApiUtil.getMD5(digest), map)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 获取头像上传配置
     */
    fun headUploadConfig(lifecycle: LifecycleTransformer<UploadBean>, listener: NetworkListener<UploadBean>.() -> Unit, msg: String = "上传中") {
        // Has no parameters of its own, so the signed map is exactly the session keys. The reply
        // is parsed by handleResult into an UploadBean.
        val map: MutableMap<String, String> = HashMap()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye = ApiUtil.sortMapByKey(map)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye)
        map["sign"] = ApiUtil.getMD5(digest)//sign签名
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .headUploadConfig(ApiUtil.getMD5(digest), map)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * Posts one file as multipart form data to a url given by the caller, signed unlike the rest
     * of the class: no token, uuid or HMAC, only an MD5 over ts. ts and sign are appended after a
     * question mark, so url is expected to carry no query of its own. Only handleThread is
     * composed, not handleResult, so the raw ResponseBody reaches the listener unparsed.
     */
    fun upload(url: String, file: File, ts: String, lifecycle: LifecycleTransformer<ResponseBody>,
               listener: NetworkListener<ResponseBody>.() -> Unit, msg: String = "上传中") {
        val map: MutableMap<String, Any> = HashMap()
        map["file"] = file
        // The media type is fixed to image/jpg whatever the file's real format or extension; the
        // file's bytes form the part body.
        val imgBody = RequestBody.create(MediaType.parse("image/jpg"), file) //表单类型
        // The form field is named file and the part's filename is the last path component, so
        // /cache/a.png is sent as a.png.
        val body = MultipartBody.Part.createFormData("file", file.name, imgBody) //表单类型
        // The signed string is ts joined to a fixed text after an ampersand, so the same ts always
        // yields the same sign. The leading "" only forces string concatenation.
        val digest = ApiUtil.getMD5("" + ts + "&UPLOAD_SIGN_SECRET")
        //上传图片
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .upload(url + "?ts=" + ts + "&sign=" + digest, body)
                .compose(RxHttpResultHelper.handleThread())
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 上传头像
     */
    fun uploadHead(head_image: String, lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "上传中") {
        // Only the string head_image and the session keys are signed and sent; no file content
        // goes out in this call.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["head_image"] = head_image
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .uploadHead(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 退款详情
     */
    fun refundApplyOrderDetail(refund_order_id: String, lifecycle: LifecycleTransformer<RefundBean>,
                               listener: NetworkListener<RefundBean>.() -> Unit, msg: String = "加载中") {
        // refund_order_id is put in and signed exactly as given. Nothing here checks it, so an
        // empty id is still sent.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["refund_order_id"] = refund_order_id
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .refundApplyOrderDetail(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 订单详情
     */
    fun siteOrderDetail(order_id: String, lifecycle: LifecycleTransformer<OrderBean>,
                        listener: NetworkListener<OrderBean>.() -> Unit, msg: String = "加载中") {
        // Sends order_id plus the session keys only. Compare myOrderDetail, which also sends
        // coordinates and checks the token with isNullOrEmpty.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["order_id"] = order_id
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .siteOrderDetail(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 订单列表
     */
    fun siteOrderList(status: String, pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<OrderBean>>>,
                      listener: NetworkListListener<List<OrderBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        // Paged request: pagesize defaults to ApiService.DEFULT_PAGE_SIZE, and order_status and
        // pagenumber are signed verbatim as the strings the caller passes.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["order_status"] = status
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        // After handleListWithPageResult the stream carries List<DataBean<OrderBean>>, matching
        // the lifecycle type, while the caller's listener is typed on List<OrderBean>.
        // LisenterHelper.transformList wraps that listener before NetworkObserver receives it.
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .siteOrderList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /*
     * 评价列表
     */
    fun myEvaluateList(pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<CommentBean>>>, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE,
                       listener: NetworkListListener<List<CommentBean>>.() -> Unit) {
        // msg and pagesize come before listener in the parameter list. This lets callers pass the
        // listener as a trailing lambda and still rely on both defaults.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .myEvaluateList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /*
     * 油站收藏列表
     */
    fun myCollectionList(longitude: String, latitude: String, pagenumber: String,
                         lifecycle: LifecycleTransformer<List<DataBean<StationBean>>>,
                         listener: NetworkListListener<List<StationBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        // Coordinates arrive as strings and are signed exactly as the caller formatted them, so
        // "113.50" and "113.5" produce different digests.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["longitude"] = longitude
        mutableMapOf["latitude"] = latitude
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .myCollectionList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /*
     * 版本更新
     */
    fun appversion(lifecycle: LifecycleTransformer<VersionBean>,
                   listener: NetworkListener<VersionBean>.() -> Unit, msg: String = "加载中") {
        // The only request here with no ts, uuid or sign: it goes to HomeService with a single
        // fixed type value. It does not depend on a stored token.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["type"] = "4"
        ApiService.getInstance().retrofit.create(HomeService::class.java)//网络请求方式
                .appversion(mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 订单详情
     */
    fun myOrderDetail(order_id: String, longitude: Double, latitude: Double, lifecycle: LifecycleTransformer<OrderBean>,
                      listener: NetworkListener<OrderBean>.() -> Unit, msg: String = "加载中") {
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["order_id"] = order_id
        // Doubles use Kotlin's toString, so 120.0 is sent as 120.0 and very small magnitudes
        // switch to exponent form such as 1.0E-4. The signed text and the sent text are the same
        // either way.
        mutableMapOf["longitude"] = longitude.toString()
        mutableMapOf["latitude"] = latitude.toString()
        // isNullOrEmpty differs from the isTrimEmpty check used elsewhere. Here a stored token of
        // only spaces counts as present, and it is sent together with uuid and ts.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .myOrderDetail(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //荣誉会员查询
    fun honorCardList(lifecycle: LifecycleTransformer<List<DataBean<VipCard>>>,
                      listener: NetworkListener<List<VipCard>>.() -> Unit, msg: String = "加载中") {

        // Has no parameters of its own and no page keys, yet the reply goes through the paged list
        // handler. The listener is wrapped with transformList, like the paged list methods.
        val mutableMapOf = HashMap<String, String>()
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .honorCardList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))

    }

    /*
     * 优惠券列表
     */
    fun myCouponList(is_use: Boolean, is_expire: Boolean, pagenumber: String,
                     lifecycle: LifecycleTransformer<List<DataBean<CouponBean>>>,
                     msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE,
                     listener: NetworkListListener<List<CouponBean>>.() -> Unit) {
        val mutableMapOf = HashMap<String, String>()
        // Booleans become 1 or 0. For example, is_use=false and is_expire=true give is_use=0 and
        // is_expire=1 in both the signed data and the form.
        mutableMapOf["is_use"] = if (is_use) "1" else "0"
        mutableMapOf["is_expire"] = if (is_expire) "1" else "0"
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["pagenumber"] = pagenumber
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .myCouponList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    /*
     * 分享优惠券
     */
    fun shareMycoupon(coupon_to_user_id: String, lifecycle: LifecycleTransformer<ShareCouponBean>, msg: String = "加载中",
                      listener: NetworkListener<ShareCouponBean>.() -> Unit) {
        // Calls ApiUtil.addCommonParams instead of the inline token and sign steps. The service
        // call takes only the map, with no separate sign argument.
        val map = HashMap<String, String>()
        map["coupon_to_user_id"] = coupon_to_user_id
        ApiUtil.addCommonParams(map)
        ApiService.getInstance().retrofit.create(MineService::class.java)
                .shareMycoupon(map)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 获得优惠券
     */
    fun authcoupon(id: String, lifecycle: LifecycleTransformer<CouponBean>, msg: String = "加载中",
                   listener: NetworkListener<CouponBean>.() -> Unit) {
        // Same pattern as shareMycoupon, with id as the only parameter of its own. Whatever
        // addCommonParams adds is written into this same map before it is sent.
        val map = HashMap<String, String>()
        map["id"] = id
        ApiUtil.addCommonParams(map)
        ApiService.getInstance().retrofit.create(MineService::class.java)
                .authcoupon(map)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 取消分享优惠券
     */
    fun cancleShareMycoupon(coupon_to_user_id: String, lifecycle: LifecycleTransformer<String>?,
                            listener: NetworkListener<String>.() -> Unit, msg: String = "取消中") {
        // lifecycle is nullable here; a null one binds the call to no lifecycle.
        val map = HashMap<String, String>()
        // Callers may pass null for lifecycle; that and the fallback below are the only
        // differences from shareMycoupon's flow.
        map["coupon_to_user_id"] = coupon_to_user_id
        ApiUtil.addCommonParams(map)
        ApiService.getInstance().retrofit.create(MineService::class.java)
                .cancleShareMycoupon(map)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle ?: RxHttpResultHelper.handleThread())
                .subscribe(NetworkObserver(msg, listener))
    }

    /*
     * 资金明细
     */
    fun myCoinList(pagenumber: String, lifecycle: LifecycleTransformer<FundListBean>,
                   listener: NetworkListener<FundListBean>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        // Sends pagesize and pagenumber like the list methods, but the reply is parsed by
        // handleResult into a single FundListBean. The listener is passed on untransformed.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .myCoinList(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    fun proposal(text: String, lifecycle: LifecycleTransformer<String>,
                 listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        // The caller's text goes under the key body and is signed verbatim, whitespace and line
        // breaks included. An empty text is still sent.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["body"] = text
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .proposal(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //优惠券领取
    fun drawCoupon(coupon_id: String, user_id: String, lifecycle: LifecycleTransformer<String>,
                   listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        // user_id comes from the caller, not from stored state, and is signed next to the uuid
        // read from SPUtils; both appear in the form.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["coupon_id"] = coupon_id
        mutableMapOf["user_id"] = user_id
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .drawCoupon(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //领取地区套餐
    fun drawAreaPckage(province_id: Int, city_id: Int, lifecycle: LifecycleTransformer<String>,
                       listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        val mutableMapOf = HashMap<String, String>()
        // Ints are sent as decimal strings, so province_id 44 and city_id 4403 become "44" and
        // "4403". A negative id keeps its minus sign.
        mutableMapOf["province_id"] = province_id.toString()
        mutableMapOf["city_id"] = city_id.toString()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .drawAreaPckage(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //设置消息推送功能
    fun setMsgConfig(config_type: Int, config_value: Int, lifecycle: LifecycleTransformer<String>,
                     listener: NetworkListener<String>.() -> Unit, msg: String = "加载中") {
        // No range check is done here, so any int pair the caller passes is converted, signed and
        // sent.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["config_type"] = config_type.toString()
        mutableMapOf["config_value"] = config_value.toString()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .setMsgConfig(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //优惠券数量查询
    fun couponCount(lifecycle: LifecycleTransformer<CouponCountBean>,
                    listener: NetworkListener<CouponCountBean>.() -> Unit, msg: String = "加载中") {
        // Signs the session keys only and parses the reply into a CouponCountBean through
        // handleResult.
        val mutableMapOf = HashMap<String, String>()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .couponCount(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .compose(lifecycle)
                .subscribe(NetworkObserver(msg, listener))
    }

    //消息已读设置
    fun readUserMessage(message_id: Int, listener: NetworkListener<String>.() -> Unit,
                        msg: String = "加载中") {
        // Takes no LifecycleTransformer and composes none. The subscription therefore runs until
        // the request completes or fails, and the listener is invoked whatever state the caller is
        // in by then.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["message_id"] = message_id.toString()
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .readUserMessage(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())
                .subscribe(NetworkObserver(msg, listener))
    }

    fun message(type: String, pagenumber: String, lifecycle: LifecycleTransformer<List<DataBean<MessageBean>>>, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE,
                listener: NetworkListListener<List<MessageBean>>.() -> Unit) {
        // type, pagenumber and pagesize are signed with the session keys. pagesize defaults to
        // ApiService.DEFULT_PAGE_SIZE when the caller omits it.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["type"] = type
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .message(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleListWithPageResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, LisenterHelper.transformList(listener)))
    }

    fun isReadMessage(type: String, pagenumber: String, lifecycle: LifecycleTransformer<List<IsMessageReadBean>>,
                      listener: NetworkListener<List<IsMessageReadBean>>.() -> Unit, msg: String = "加载中", pagesize: String = ApiService.DEFULT_PAGE_SIZE) {
        // Sends the same three keys as message, but handleResult parses the reply as a plain
        // List<IsMessageReadBean>. The listener is not transformed, so no page wrapper is expected
        // around the list.
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["pagesize"] = pagesize
        mutableMapOf["type"] = type
        mutableMapOf["pagenumber"] = pagenumber
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            mutableMapOf.run {
                put("token", SPUtils.getInstance().getString(SPConstant.TOKEN))
                put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                put("ts", ApiUtil.getTimeStamp())
            }
        }
        val sortMapByKye1 = ApiUtil.sortMapByKey(mutableMapOf)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sortMapByKye1)
        mutableMapOf["sign"] = ApiUtil.getMD5(digest)
        ApiService.getInstance().retrofit.create(MineService::class.java)//网络请求方式
                .isReadMessage(ApiUtil.getMD5(digest), mutableMapOf)
                .compose(RxHttpResultHelper.handleResult())//解析返回结果并处理http error
                .compose(lifecycle)//是否参与生命周期
                .subscribe(NetworkObserver(msg, listener))
    }
}
