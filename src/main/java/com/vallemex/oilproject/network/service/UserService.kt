/*
 * Declares Retrofit endpoints for login, the ali/ bind and unbind calls, mobile updates, timestamp
 * generation and the WxLogin flow. All post form-encoded bodies and return Observables of BaseBean
 * holding a String, except bindAli and bindWx, which decode into BindUserInfoBean.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BindUserInfoBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface UserService {
    @FormUrlEncoded
    @POST("home/login")
    fun login(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    /**
     * Overloads the login above by signature: passing a sign value selects this home/loginv2 call
     * with a sign header, while the map-only form posts to home/login.
     */
    @FormUrlEncoded
    @POST("home/loginv2")
    fun login(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("ali/accesstoken")
    fun bindAli(@FieldMap map: Map<String, String>): Observable<BaseBean<BindUserInfoBean>>

    @FormUrlEncoded
    @POST("ali/unbindali")
    fun aliUnbind(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("ali/constructinfo")
    fun aliConstructinfo(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>
    /**
     * 绑定手机号
     * */
    @FormUrlEncoded
    @POST("my/updatemobile")
    fun updateMobile(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    /**
     * Posts to the fixed home/generate_timestamp path, whereas SysService.generateTimestamp_web
     * reaches its endpoint through a URL the caller passes.
     */
    @FormUrlEncoded
    @POST("home/generate_timestamp")
    fun generateTimestamp(@FieldMap map: Map<String, String>):
            Observable<BaseBean<String>>

    /**
     * Unlike the other methods, sends a single form field named mobile instead of a map.
     */
    @FormUrlEncoded
    @POST("WxLogin/sendmsg")
    fun getLoginWxCode(@Field("mobile") mobile: String): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("WxLogin/login")
    fun loginWx(@FieldMap userMap: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("WxLogin/bindmobile")
    fun bindWxMobile(@FieldMap userMap: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("WxLogin/unbindweixin")
    fun unbindWx(@Header("sign") sign: String, @FieldMap userMap: Map<String, String>): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("WxLogin/bindweixin")
    fun bindWx(@Header("sign") sign: String, @FieldMap userMap: Map<String, String>): Observable<BaseBean<BindUserInfoBean>>
}
