/*
 * Wraps the welfare endpoints of WelfareService: each method builds a string parameter map, adds
 * session fields from SPUtils when a token is stored, signs the key-sorted map and sends the call
 * through Retrofit and RxJava. The signature is an MD5 of an HmacSHA256Utils digest taken over the
 * map before the sign entry is added. It is stored under "sign" and, for every endpoint but
 * authfortune, also passed as a separate first argument. Responses pass through an
 * RxHttpResultHelper transformer, then the caller's lifecycle transformer, and end in a
 * NetworkObserver built from msg and the listener.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.CashWithdrawalBean
import com.vallemex.oilproject.entity.CashWithdrawalChannelBean
import com.vallemex.oilproject.entity.DataNewBean
import com.vallemex.oilproject.entity.ResultBean
import com.vallemex.oilproject.entity.WelfareBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.LisenterHelper
import com.vallemex.oilproject.network.NetworkListListener
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.WelfareService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Holds no fields, so calls can be made in any order on any instance; each call reads the stored
 * token, uuid and timestamp afresh when it runs.
 */
class WelfareModelApi {
    /**
     * 奖励主界面信息
     */
    fun myfortune(
        lifecycle: LifecycleTransformer<WelfareBean>,
        listener: NetworkListener<WelfareBean>.() -> Unit,
        msg: String = "加载中"
    ) {

        val param = HashMap<String, String>(5)
        // Token, uuid and ts are added only when a non-empty token is stored; with no token,
        // myfortune signs and sends a map whose only entry is the sign added below.
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        // The digest is computed before this line, so the sign entry never feeds into its own
        // value; OMApp.getInstance()!! above throws NullPointerException if no application
        // instance is available.
        param["sign"] = ApiUtil.getMD5(sign)

        // handleResult must come before lifecycle, because lifecycle is typed on WelfareBean, the
        // type handleResult yields here; the same MD5 value also goes in as myfortune's first
        // argument.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .myfortune(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 分享
     */
    fun manyfortune(
        lifecycle: LifecycleTransformer<ResultBean>,
        listener: NetworkListener<ResultBean>.() -> Unit,
        msg: String = "加载中"
    ) {

        val param = HashMap<String, String>(5)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        // Same signing steps as myfortune; only the endpoint and the ResultBean type passed to the
        // listener differ.
        param["sign"] = ApiUtil.getMD5(sign)

        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .manyfortune(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 历史奖励
     */
    fun fortunehistory(
        lifecycle: LifecycleTransformer<List<WelfareBean>>,
        listener: NetworkListener<List<WelfareBean>>.() -> Unit,
        msg: String = "加载中"
    ) {

        val param = HashMap<String, String>(5)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        // handleListResult replaces handleResult because both the lifecycle and the listener of
        // this endpoint expect a List of WelfareBean.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .fortunehistory(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 奖励兑换
     */
    fun newwithdrawals(
        withdrawalschannel:String,amt:String,
        lifecycle: LifecycleTransformer<ResultBean>,
        listener: NetworkListener<ResultBean>.() -> Unit,
        msg: String = "加载中"
    ) {

        // Capacity 5 is only a sizing hint: with a token this map ends with six entries
        // (withdrawalschannel, amt, token, uuid, ts, sign), and HashMap grows to hold them.
        val param = HashMap<String, String>(5)
        // The channel and amount go in before signing, so the signature covers them; both are sent
        // exactly as the caller passes them, with no checks here.
        param["withdrawalschannel"] = withdrawalschannel
        param["amt"] = amt
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .newwithdrawals(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 奖励兑换历史
     */
    fun withdrawalshistory(
        pagenumber: String,
        lifecycle: LifecycleTransformer<DataNewBean<CashWithdrawalBean>>,
        listener: NetworkListListener<List<CashWithdrawalBean>>.() -> Unit,
        msg: String = "加载中",
        pagesize: String = ApiService.DEFULT_PAGE_SIZE
    ) {

        val param = HashMap<String, String>(5)
        // Page number and size are signed along with the session fields; when the caller omits
        // pagesize, it falls back to ApiService.DEFULT_PAGE_SIZE.
        param["pagenumber"] = pagenumber
        param["pagesize"] = pagesize
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        // handleListWithPageNewResult yields a DataNewBean page to match the lifecycle type, while
        // the caller's listener takes a plain List of CashWithdrawalBean;
        // LisenterHelper.transformNewList adapts that listener so NetworkObserver can deliver the
        // page to it.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .withdrawalshistory(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleListWithPageNewResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, LisenterHelper.transformNewList(listener)))
    }

    /**
     * 奖励兑渠道
     */
    fun withdrawalschannel(
        lifecycle: LifecycleTransformer<List<CashWithdrawalChannelBean>>,
        listener: NetworkListener<List<CashWithdrawalChannelBean>>.() -> Unit,
        msg: String = "加载中"
    ) {

        val param = HashMap<String, String>(5)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        // Like fortunehistory, this list endpoint uses handleListResult and sends nothing beyond
        // the session fields and the sign.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .withdrawalschannel(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleListResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }


    /**
     * 分享规则
     */
    fun manyfortunerule(
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "加载中"
    ) {

        val param = HashMap<String, String>(5)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        // handleResult here yields a String, which matches the String-typed lifecycle and
        // listener.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .manyfortunerule(ApiUtil.getMD5(sign), param)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 实名认证
     */
    fun authfortune(
        lifecycle: LifecycleTransformer<ResultBean>,
        msg: String = "加载中",
        listener: (NetworkListener<ResultBean>) -> Unit
    ) {

        // Unlike the other methods, msg comes before listener, and listener is a plain function
        // that takes a NetworkListener rather than a receiver lambda, so callers write a trailing
        // lambda with an explicit parameter.
        val param = HashMap<String, String>(5)
        if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
            param.put("token", SPUtils.getInstance().getString(
                SPConstant.TOKEN))
            param.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
            param.put("ts", ApiUtil.getTimeStamp())
        }
        val paramsMap = ApiUtil.sortMapByKey(param)
        // 签名值
        val sign = HmacSHA256Utils.digest(OMApp.getInstance()!!, paramsMap)
        param["sign"] = ApiUtil.getMD5(sign)

        // Only the map, with sign inside it, goes to authfortune; this endpoint gets no separate
        // signature argument.
        ApiService.getInstance().retrofit.create(WelfareService::class.java)
            .authfortune(param)
            .compose(RxHttpResultHelper.handleResult())
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

}
