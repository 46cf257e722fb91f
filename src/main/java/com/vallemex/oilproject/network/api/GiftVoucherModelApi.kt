/*
 * Sends the gift-voucher and fortune-activity requests. Every method builds a string parameter
 * map, adds token, uuid and timestamp when a token is stored, signs the key-sorted map through
 * HmacSHA256Utils.digest and ApiUtil.getMD5, and calls a fresh Retrofit GiftVoucherService proxy.
 * The response is composed first with an endpoint handler that unwraps BaseBean and switches
 * threads, then with the caller's lifecycle transformer. It is then subscribed to a
 * NetworkObserver built from msg and listener. No state is kept between calls, and the stored
 * login values are read anew each time.
 */
package com.vallemex.oilproject.network.api

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.entity.GiftStateBean
import com.vallemex.oilproject.entity.ShareBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.GiftVoucherService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Keeps no fields, so instances are interchangeable; each call signs and sends one request on its
 * own.
 */
class GiftVoucherModelApi {
    /**
     * 4s优惠券（当前用户具有的4s券列表）
     *
     */
    fun my_conponmodel4s(
        lifecycle: LifecycleTransformer<List<GiftCardBean>>,
        listener: NetworkListener<List<GiftCardBean>>.() -> Unit,
        msg: String = "加载中"
    ) {
        // A HashMap has no key order, so the order the signature sees comes only from sortMapByKey
        // below.
        val map = HashMap<String, String>()
        // token, uuid and ts are sent only for a logged-in user. With no stored token, this
        // request signs an empty map.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        // the signature covers the sorted parameters, before "sign" itself is added
        val sortMap = ApiUtil.sortMapByKey(map)
        // The digest is computed through the application instance, so OMApp must exist before any
        // call, or the !! throws a NullPointerException.
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        // The MD5 of the digest is added to the body and also passed as the service's first
        // argument. Both are computed from the same digest.
        map["sign"] = ApiUtil.getMD5(sign)
        // This is a list endpoint, so RxHttpResultHelper.handleListResult unwraps the response.
        // lifecycle is composed last so the caller's lifecycle can end the stream, and subscribe
        // starts the request at once.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).my_conponmodel4s(ApiUtil.getMD5(sign), map).compose(
            RxHttpResultHelper.handleListResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }

    /**
     * 优惠券合并规则
     *
     */
    fun couponmergerule(
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "加载中"
    ) {
        // Same signing steps as my_conponmodel4s, with no extra parameters.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val sortMap = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        map["sign"] = ApiUtil.getMD5(sign)
        // CouponmergeruleHandleResult emits the rule text, or "" when a success carries no data.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).couponmergerule(ApiUtil.getMD5(sign), map).compose(
            CouponmergeruleHandleResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }

    /**
     * 合并优惠券后生成一个新的优惠券
     *
     */
    fun couponmerge(
        ids: String,
        lifecycle: LifecycleTransformer<GiftCardBean>,
        listener: NetworkListener<GiftCardBean>.() -> Unit,
        msg: String = "加载中"
    ) {
        val map = HashMap<String, String>()
        // ids is put in before the login check, so it is signed for anonymous calls too and is
        // sent exactly as the caller formats it.
        map["ids"] = ids
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val sortMap = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        map["sign"] = ApiUtil.getMD5(sign)
        // The listener receives the merged coupon; a success without payload arrives as a default
        // GiftCardBean.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).couponmerge(ApiUtil.getMD5(sign), map).compose(
            CouponmergeHandleResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }

    /**
     * http分享链接接口
     *
     */
    fun my_sharelink(
        lifecycle: LifecycleTransformer<ShareBean>,
        listener: NetworkListener<ShareBean>.() -> Unit,
        msg: String = "加载中"
    ) {
        val map = HashMap<String, String>()
        // A fixed http entry is always part of the signed parameters of the share-link request.
        map["http"] = "http"
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val sortMap = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        map["sign"] = ApiUtil.getMD5(sign)
        // MySharelinkHandleResult maps a success without payload to a default ShareBean.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).my_sharelink(ApiUtil.getMD5(sign), map).compose(
            MySharelinkHandleResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }

    /**
     * 福字活动查询参与状态
     *
     */
    fun fortuneactivity(
        lifecycle: LifecycleTransformer<GiftStateBean>,
        msg: String = "加载中",
        listener: (NetworkListener<GiftStateBean>) -> Unit
    ) {
        // Here msg comes before listener, and listener is a plain function that receives
        // NetworkListener rather than a receiver lambda. Callers therefore configure it through
        // its parameter, typically as a trailing lambda.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val sortMap = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        map["sign"] = ApiUtil.getMD5(sign)
        // The status query and the join call below send identical parameters and differ only in
        // the service method and handler they use.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).fortuneactivity(ApiUtil.getMD5(sign), map).compose(
            FortuneactivityHandleResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }

    /**
     * 参与福字活动接口
     *
     */
    fun joinfortuneactivity(
        lifecycle: LifecycleTransformer<GiftStateBean>,
        msg: String = "加载中",
        listener: (NetworkListener<GiftStateBean>) -> Unit
    ) {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()
        }
        val sortMap = ApiUtil.sortMapByKey(map)
        val sign = HmacSHA256Utils.digest(
            OMApp.getInstance()!!,
            sortMap
        )
        map["sign"] = ApiUtil.getMD5(sign)
        // JoinfortuneactivityHandleResult raises LoginExpiredException for code -2 and
        // ApiException for other non-zero codes; these reach NetworkObserver through onError.
        ApiService.getInstance().retrofit.create(
            GiftVoucherService::class.java
        ).joinfortuneactivity(ApiUtil.getMD5(sign), map).compose(
            JoinfortuneactivityHandleResult()
        ).compose(
            lifecycle
        ).subscribe(
            NetworkObserver(
                msg,
                listener
            )
        )
    }
}
