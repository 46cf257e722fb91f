/*
 * Declares the Retrofit endpoints for gift cards, share links, the activity state and joining it,
 * and coupon merging. Each call POSTs a form body built from the caller's map and sends the
 * caller's sign value as a header named sign. Each returns an RxJava Observable, and no request
 * goes out until it is subscribed.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.entity.GiftStateBean
import com.vallemex.oilproject.entity.ShareBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Every method here takes a sign argument. The paths are relative, so they resolve against the
 * base URL, and they start with capitalised segments (Coupon/, My/) that are sent exactly as
 * written. couponmergerule declares its payload as a plain String inside BaseBean, while
 * couponmerge decodes into GiftCardBean.
 */
interface GiftVoucherService{

    //我的礼品卡列表
    @FormUrlEncoded
    @POST("Coupon/my_conponmodel4s")
    fun my_conponmodel4s(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<GiftCardBean>>

    //我的分享链接
    @FormUrlEncoded
    @POST("My/my_sharelink")
    fun my_sharelink(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseBean<ShareBean>>

    //活动状态
    @FormUrlEncoded
    @POST("My/fortuneactivity")
    fun fortuneactivity(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseBean<GiftStateBean>>

    //参与
    @FormUrlEncoded
    @POST("My/joinfortuneactivity")
    fun joinfortuneactivity(@Header("sign") sign:String,
                            @FieldMap map:MutableMap<String,String>):Observable<BaseBean<GiftStateBean>>

    //查询-是否可合并
    @FormUrlEncoded
    @POST("Coupon/couponmerge")
    fun couponmerge(@Header("sign") sign:String,
                    @FieldMap map:MutableMap<String,String>):Observable<BaseBean<GiftCardBean>>

    //说明
    @FormUrlEncoded
    @POST("Coupon/couponmergerule")
    fun couponmergerule(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>
}
