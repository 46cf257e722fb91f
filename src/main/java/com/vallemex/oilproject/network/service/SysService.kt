/*
 * Declares Retrofit endpoints for SMS sending, pay and forgotten passwords, order and fuel
 * payment, and two calls whose address the caller supplies. Every method posts its map as
 * form-encoded fields and returns an RxJava Observable of a BaseBean, and the request is sent when
 * that Observable is subscribed.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface SysService {
    //发送短信
    @POST("sys/sendsms")
    @FormUrlEncoded
    fun sendsms(@FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    //支付密码
    @POST("security/paypassword")
    @FormUrlEncoded
    fun payPassword(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    //忘记密码
    @POST("home/forget")
    @FormUrlEncoded
    fun forget(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    //订单支付密码
    @POST("security/order")
    @FormUrlEncoded
    fun order(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<OrderBean>>

    //加油支付
    @POST("security/pay_oil")
    @FormUrlEncoded
    fun PayOil(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<String>>
    /**
     * 获取当前资格是否能使用油站服务
     * */
    @POST
    @FormUrlEncoded
    fun GetActivityStatus(@Url url:String,@FieldMap map: Map<String, String>):Observable<BaseBean<String>>

    /**
     * 生成时间戳
     * */
    @POST
    @FormUrlEncoded
    fun generateTimestamp_web(@Url url:String,@FieldMap map: Map<String, String>):
        Observable<BaseBean<String>>


}
