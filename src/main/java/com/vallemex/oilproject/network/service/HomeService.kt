/*
 * Declares the Retrofit endpoints the home screens use: adverts, the nearest and nearby stations,
 * the app version, info pages, coupon centre and package lists, real-time orders, reviews, station
 * detail and the welfare activity list. The caller builds the form fields in a map, and for most
 * calls also passes a sign string that goes out as the sign header. Each method returns an
 * Observable that sends its POST when subscribed and emits the response decoded into the declared
 * wrapper type.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.AdBean
import com.vallemex.oilproject.entity.AdvertBean
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.BaseListWithPageBean
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.NearOilsite
import com.vallemex.oilproject.entity.PageInfoBean
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.entity.StationListBean
import com.vallemex.oilproject.entity.StationOrderBean
import com.vallemex.oilproject.entity.VersionBean
import com.vallemex.oilproject.entity.WelfareCentreBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The first five methods, advertList through appversion, take no sign parameter, so they send only
 * the form fields; every method from infoPage onward requires one. Responses use three wrappers
 * around the element type: BaseBean, BaseListBean and BaseListWithPageBean. Each wrapper must
 * match what the server returns for that path. All paths are relative and lowercase under home/,
 * except realtimeOrder, which keeps its capital O, and paths are sent as written.
 */
interface HomeService{

    //广告列表
    @FormUrlEncoded
    @POST("home/advertlist")
    fun advertList(@FieldMap map:MutableMap<String,String>):Observable<BaseListBean<AdBean>>

    //支付成功后的广告位
    @FormUrlEncoded
    @POST("home/paysuccessadvert")
    fun paySuccessAdvert(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<AdvertBean>>

    //获取最近油站
    @FormUrlEncoded
    @POST("home/nearestoilsite")
    fun nearestOilsite(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<NearOilsite>>

    //获取一车套餐广告位
    @FormUrlEncoded
    @POST("home/packageadvertlist")
    fun packageAdvertlist(@FieldMap map:MutableMap<String,String>):Observable<BaseListBean<AdBean>>

    //app版本信息
    @FormUrlEncoded
    @POST("home/appversion")
    fun appversion(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<VersionBean>>

    //获取隐私、协议等信息页
    @FormUrlEncoded
    @POST("home/infopage")
    fun infoPage(@Header("sign") sign:String,
                 @FieldMap map:MutableMap<String,String>):Observable<BaseBean<PageInfoBean>>

    //根据用户地址获取附近传奇车主站列表
    @FormUrlEncoded
    @POST("home/nearbydiscountlist")
    fun getNearbyDiscountList(@Header("sign") sign:String,
                              @FieldMap map:MutableMap<String,String>):Observable<BaseBean<StationListBean>>

    //获取地图中附近油站列表
    @FormUrlEncoded
    @POST("home/nearbyoillistmap")
    fun nearByOilListMap(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<StationBean>>

    //全城优惠券领取列表
    @FormUrlEncoded
    @POST("home/couponcentor")
    fun couponCentor(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<CouponBean>>


    //地区一车一券、优惠套餐列表
    @FormUrlEncoded
    @POST("home/areapackagelist")
    fun areaPackageList(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<CouponBean>>

    //实时订单
    @FormUrlEncoded
    @POST("home/realtimeOrder")
    fun getRealTimeOrder(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<StationOrderBean>>

    //评价列表
    @FormUrlEncoded
    @POST("home/appraiselist")
    fun getAppraiseList(@Header("sign") sign:String,
                                @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<CommentBean>>

    //传奇车主站详情
    @FormUrlEncoded
    @POST("home/oilsitedetail")
    fun getOilSiteDetail(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseBean<StationDetailBean>>

    //福利中心接口
    @FormUrlEncoded
    @POST("home/activitiespage")
    fun activitiespage(@Header("sign") sign:String,
                              @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<WelfareCentreBean>>
}
