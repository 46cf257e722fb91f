/*
 * Builds a signed H5 payment request, sends it through PayService and hands the reply to a
 * NetworkListener as a string. The fixed fields and an MD5 signkey go in first, then token, uuid
 * and timestamp when a token is stored. An HMAC-SHA256 digest of the key-sorted map is then hashed
 * with MD5 to give the sign. The call is subscribed on IO, observed on the main thread and bound
 * to the caller's lifecycle.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.service.PayService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.vallemex.oilproject.util.MapTransformUtil
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayApi {

    /**
     * H5 支付
     *
     * @param title       产品描述
     * @param money       总金额
     * @param orderNum    订单号
     * @param listener    网络回调监听
     * @param lifecycle   生命周期绑定对象
     * @param msg         加载提示
     */

    fun openH5Payments(title: String, money: String, orderNum: String, lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "") {


        // signkey hashes the four fields in a fixed alphabetical query string, so it must change
        // whenever those values or their names change.
        val map = hashMapOf<String, String>(
            "pay_channel" to "4",
            "total_fee" to money,
            "out_trade_no" to orderNum,
            "body" to title,
            "signkey" to ApiUtil.getMD5("body=$title&out_trade_no=$orderNum&pay_channel=4&total_fee=$money&key=YOUR_SIGN_KEY")
        )

        // Session fields are added only when a non-blank token is stored, and before the digest,
        // so the signature covers them.
        if (!StringUtils.isTrimEmpty(SPUtils.getInstance().getString(SPConstant.TOKEN))) {
            map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
            map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
            map["ts"] = ApiUtil.getTimeStamp()

        }
        // stringMap is the same HashMap, not a copy, so the sign entry added below is also sent in
        // the request body.
        val stringMap: Map<String, String> = map
        val sorted = ApiUtil.sortMapByKey(stringMap)
        val digest = HmacSHA256Utils.digest(OMApp.getInstance()!!, sorted)//签名
        // The same MD5 of the digest is stored here as sign and also passed as the first argument
        // of the service call.
        map["sign"] = ApiUtil.getMD5(digest)

        ApiService.getInstance().yzhRetrofit.create(PayService::class.java)
            .openH5Payments(ApiUtil.getMD5(digest), stringMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { MapTransformUtil.getString(MapTransformUtil.getMap(Gson().toJson(it))) }
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }


}
