/*
 * Declares the Retrofit endpoints used around a station: saving a review and loading review tags,
 * the fuel gun list, favouriting, discount tickets, the pre-payment summary, city and site
 * activity lists, the order verify code, order cancellation and setting the product type. Every
 * method is a form-encoded POST that carries the caller's field map and a sign header. Each
 * returns an Observable of the decoded response.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.DiscountBean
import com.vallemex.oilproject.entity.GunBean
import com.vallemex.oilproject.entity.PayMoneyBean
import com.vallemex.oilproject.entity.TagBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * cityActivityList and siteActivityList live under home/ rather than oilsite/, so a change to the
 * oilsite/ prefix must leave them alone. Their declared responses also differ. The city list is
 * BaseBean<String>, so its payload arrives as a String, while the site list is decoded into a List
 * of ActivityBean.
 */
interface OilSiteService{

    //油站评价
    @FormUrlEncoded
    @POST("oilsite/saveappraise")
    fun saveappraise(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //获取油品信息
    @FormUrlEncoded
    @POST("oilsite/payoilgunlist")
    fun payOilGunList(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<GunBean>>

    //收藏油站
    @FormUrlEncoded
    @POST("oilsite/collectionsite")
    fun collectionsite(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //获取机制优惠
    @FormUrlEncoded
    @POST("oilsite/ticketlist")
    fun ticketList(@Header("sign") sign:String,
                   @FieldMap map:MutableMap<String,String>):Observable<BaseBean<DiscountBean>>

    //获取油站支付前基本信息
    @FormUrlEncoded
    @POST("oilsite/readypaymoney")
    fun readyPayMoney(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseBean<PayMoneyBean>>

    //获取评价标签
    @FormUrlEncoded
    @POST("oilsite/evaluatetaglist")
    fun evaluateTagList(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<TagBean>>

    //获取城市活动
    @FormUrlEncoded
    @POST("home/cityplatformactivitylist")
    fun cityActivityList(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //获取站点活动
    @FormUrlEncoded
    @POST("home/platformactivitylist")
    fun siteActivityList(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseBean<List<ActivityBean>>>

    //获取订单支付密码
    @FormUrlEncoded
    @POST("oilsite/orderverifycode")
    fun orderVerifyCode(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //取消订单
    @FormUrlEncoded
    @POST("oilsite/cancelorder")
    fun cancelOrder(@Header("sign") sign:String,
                    @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //我的产品类型
    @FormUrlEncoded
    @POST("oilsite/setmyproducttype")
    fun setMyProductType(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

}
