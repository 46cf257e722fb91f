/*
 * Requests a timestamp from the web API's AppLogin/generate_timestamp endpoint, sending a signed
 * form of the current time and the uuid stored in SPUtils. The reply passes through
 * RxHttpResultHelper.handleResult and then the caller's lifecycle transformer. It ends in a
 * NetworkObserver built from msg and the listener block.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.RxHttpResultHelper
import com.vallemex.oilproject.network.service.SysService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.DesUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer
import java.util.HashMap
import org.json.JSONObject

class WebViewModelApi {

    /**
     * listener is a receiver lambda that configures NetworkListener callbacks, and msg defaults to
     * the loading text handed to NetworkObserver.
     */
    fun generateTimestamp(lifecycle: LifecycleTransformer<String>, listener: NetworkListener<String>.() -> Unit, msg: String = "加载中"){
        var map = HashMap<String, String>()
        var json = JSONObject()
        json.put("ts", ApiUtil.getNowTimeDetail())
        json.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
        // Encrypts ts and uuid together as one JSON string under DES in CBC mode.
        var encryptedUuid =  DesUtil.encrypt_CBC(json.toString(), "DES_KEY_PLACEHOLDER")
        map["ts"] = ApiUtil.getNowTimeDetail()
        map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
        // The sorted map is mutated below, so the sign and the encrypted uuid are added to this
        // map and not to the original.
        val resultMap = ApiUtil.sortMapByKey(map)
        // sign over the plain params, then send the encrypted uuid instead
        var digest = HmacSHA256Utils.digestLogin(resultMap)
        resultMap["uuid"] = encryptedUuid
        // sign is the MD5 of the digest, not the digest itself.
        resultMap["sign"] = ApiUtil.getMD5(digest)
        // Each call creates a new service from ApiService's retrofit against the WEB_API base.
        var service = ApiService(ApiService.WEB_API).retrofit.create(SysService::class.java)
        service.generateTimestamp_web(ApiService.WEB_API + "AppLogin/generate_timestamp",resultMap)
                .compose(RxHttpResultHelper.handleResult<String>())
                .compose<String>(lifecycle)
                .subscribe(NetworkObserver<String>(msg,listener))
    }
}
