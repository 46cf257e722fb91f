/*
 * Wraps the account endpoints as fire-and-forget calls that report back through a NetworkListener
 * block. Each method fills a HashMap of form fields, then either adds the common session fields
 * with ApiUtil.addCommonParams or signs the login fields with signLogin. It then creates the
 * Retrofit service and passes the response through a call-specific result transformer before the
 * lifecycle transformer, and subscribes a NetworkObserver. The login-type calls need a ts value,
 * which generateTimestamp supplies and the caller must fetch first.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BindUserInfoBean
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.network.NetworkObserver
import com.vallemex.oilproject.network.service.SysService
import com.vallemex.oilproject.network.service.UserService
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Account calls: SMS codes, login (phone / WeChat), phone change and the WeChat / Alipay
 * bindings. Logged-in calls carry token, uuid, ts and sign through ApiUtil.addCommonParams; the
 * login calls are signed with HmacSHA256Utils.digestLogin over mobile/code/ts/uuid.
 */
class UserModelApi {

    /**
     * 发送短信验证码 (type 21 login, 9 bind WeChat phone, 22 change phone)
     */
    fun sendsms(
        phone: String,
        type: Int,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "发送中"
    ) {
        // Type picks the SMS template on the server, per the codes listed above; the mobile and
        // type fields go in before addCommonParams, so the common fields are added alongside them.
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["type"] = type.toString()
        ApiUtil.addCommonParams(params)
        // The result transformer runs before the lifecycle transformer, so the lifecycle can end
        // the whole chain, and the NetworkObserver only sees what the transformer passes on; msg
        // and the listener block go straight to it.
        ApiService.getInstance().retrofit.create(SysService::class.java)
            .sendsms(params)
            .compose(SendsmsResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 获取服务器时间戳 (sent back as ts by the login calls)
     */
    fun generateTimestamp(
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = ""
    ) {
        // Only the common fields are sent; the string this call yields is what login, loginWx and
        // bindWxMobile expect as their ts argument.
        val params = HashMap<String, String>()
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .generateTimestamp(params)
            .compose(GenerateTimestampResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 手机号验证码登录; success gives the DES-encrypted user info
     */
    fun login(
        phone: String,
        code: String,
        ts: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "登录中"
    ) {
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["code"] = code
        params["ts"] = ts
        // The device id is one of the signed fields, so it must be in the map before signLogin
        // runs.
        params["uuid"] = UserInfoApi().getDeviceId()
        // The sign is computed after all four fields are set, so any field added to params after
        // this line would travel unsigned. The returned value is passed as the separate first
        // argument of UserService.login, while the same value also sits in params.
        val sign = signLogin(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .login(sign, params)
            .compose(LoginResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 微信登录 with the OAuth code; a user id of 0 in the answer means no phone is bound yet
     */
    fun loginWx(
        code: String,
        ts: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "登录中"
    ) {
        val params = HashMap<String, String>()
        params["code"] = code
        params["ts"] = ts
        params["uuid"] = UserInfoApi().getDeviceId()
        // The returned sign is not kept here: it reaches the server only as the "sign" entry that
        // signLogin puts into params.
        signLogin(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .loginWx(params)
            .compose(LoginWxResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 微信登录后绑定手机号 (token from loginWx)
     */
    fun bindWxMobile(
        phone: String,
        code: String,
        ts: String,
        token: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "登录中"
    ) {
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["code"] = code
        params["ts"] = ts
        // Unlike the other login calls, the WeChat token from loginWx is also one of the signed
        // fields.
        params["token"] = token
        params["uuid"] = UserInfoApi().getDeviceId()
        signLogin(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .bindWxMobile(params)
            .compose(BindWxMobileResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 更换手机号; success gives the DES-encrypted user info with the new token
     */
    fun updateMobile(
        phone: String,
        code: String,
        registType: String,
        lifecycle: LifecycleTransformer<String>,
        listener: NetworkListener<String>.() -> Unit,
        msg: String = "提交中"
    ) {
        val params = HashMap<String, String>()
        params["mobile"] = phone
        params["code"] = code
        params["regist_type"] = registType
        // This call goes through addCommonParams rather than signLogin, so it relies on the
        // session fields of the user who is already logged in.
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .updateMobile(params)
            .compose(UserModelApiUpdateMobileResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 解绑微信
     */
    fun unbindWx(
        lifecycle: LifecycleTransformer<String>,
        msg: String = "加载中",
        listener: NetworkListener<String>.() -> Unit
    ) {
        val params = HashMap<String, String>()
        ApiUtil.addCommonParams(params)
        // The "sign" entry that addCommonParams put into params is also passed as a separate
        // argument; the elvis operator falls back to an empty string if no such entry exists.
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .unbindWx(params["sign"] ?: "", params)
            .compose(UserModelApiUnbindWxResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 解绑支付宝
     */
    fun unbindAli(
        lifecycle: LifecycleTransformer<String>,
        msg: String = "加载中",
        listener: NetworkListener<String>.() -> Unit
    ) {
        val params = HashMap<String, String>()
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .aliUnbind(params)
            .compose(UnbindAliResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 支付宝授权信息 (the auth string AuthTask.authV2 takes)
     */
    fun getAliAuthInfo(
        lifecycle: LifecycleTransformer<String>,
        msg: String = "加载中",
        listener: NetworkListener<String>.() -> Unit
    ) {
        val params = HashMap<String, String>()
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .aliConstructinfo(params)
            .compose(GetAliAuthInfoResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * 绑定支付宝 with the auth_code of a successful authorisation
     */
    fun bindAli(
        authCode: String,
        lifecycle: LifecycleTransformer<BindUserInfoBean>,
        msg: String = "加载中",
        listener: NetworkListener<BindUserInfoBean>.() -> Unit
    ) {
        val params = HashMap<String, String>()
        // The auth code comes from a finished Alipay authorisation, which itself is started with
        // the string from getAliAuthInfo.
        params["auth_code"] = authCode
        ApiUtil.addCommonParams(params)
        ApiService.getInstance().retrofit.create(UserService::class.java)
            .bindAli(params)
            .compose(BindAliResultTransformer)
            .compose(lifecycle)
            .subscribe(NetworkObserver(msg, listener))
    }

    /**
     * Signs the login fields: "sign" is put into params and also returned for the header.
     */
    private fun signLogin(params: HashMap<String, String>): String {
        // Sorting by key gives a fixed field order whatever the HashMap iteration order is. For
        // login the HMAC input therefore takes the fields as code, mobile, ts, uuid, and the HMAC
        // output is then hashed with ApiUtil.getMD5.
        val sign = ApiUtil.getMD5(HmacSHA256Utils.digestLogin(ApiUtil.sortMapByKey(params)))
        // The sign is added only after the digest is computed, so it is not part of its own input.
        params["sign"] = sign
        return sign
    }
}
