/*
 * Declares the Retrofit endpoints for fuel consumption figures, refuelling records and the user's
 * cars, plus lookups for car brand, series and form. Records and cars are written through the
 * save, setdefaultcar and removecar calls and read back through the paged list calls, which return
 * BaseListWithPageBean. The lookups return BaseListBean. Every call is a form-encoded POST built
 * from the caller's map, and each returns an Observable that sends when subscribed.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.AllCarBean
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.BaseListWithPageBean
import com.vallemex.oilproject.entity.CarBrand
import com.vallemex.oilproject.entity.CarFromType
import com.vallemex.oilproject.entity.CarListBean
import com.vallemex.oilproject.entity.CarSeries
import com.vallemex.oilproject.entity.OilWearBean
import com.vallemex.oilproject.entity.RecordLocalBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * getOilRecord is the only call here without a sign header, and it declares its payload as a
 * String. getCarList is the only path with a leading slash, so Retrofit resolves it from the host
 * root and drops any path segment of the base URL; every other path is relative and lands under
 * the base URL. getOilConSumer and getOilAmt post to different paths but share OilWearBean as
 * their declared type. Record listing is split across three paths for own, other and all records,
 * and all three return the same RecordLocalBean page type.
 */
interface OilWearService{

    //加油参数
    @FormUrlEncoded
    @POST("my/oilconsumer")
    fun getOilConSumer(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseBean<OilWearBean>>

    //加油消费排行榜
    @FormUrlEncoded
    @POST("my/oilamt")
    fun getOilAmt(@Header("sign") sign:String,
                  @FieldMap map:MutableMap<String,String>):Observable<BaseBean<OilWearBean>>

    //获取加油记录
    @FormUrlEncoded
    @POST("my/oilrecordlist")
    fun getOilRecordList(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<RecordLocalBean>>

    //加油记录详情
    @FormUrlEncoded
    @POST("my/oilrecord")
    fun getOilRecord(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //我的车辆列表
    @FormUrlEncoded
    @POST("my/mycarlist")
    fun getUserCarList(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<CarListBean>>

    //我的车辆信息
    @FormUrlEncoded
    @POST("/api/v0104/My/carlist")
    fun getCarList(@Header("sign") sign:String,
                   @FieldMap map:MutableMap<String,String>):Observable<BaseBean<AllCarBean>>

    //保存车辆
    @FormUrlEncoded
    @POST("my/savecar")
    fun saveCar(@Header("sign") sign:String,
                @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //获取车辆品牌
    @FormUrlEncoded
    @POST("my/carbrandlist")
    fun getCarTypeList(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<CarBrand>>


    //获取车系
    @FormUrlEncoded
    @POST("my/carserieslist")
    fun getCarSeriesList(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<CarSeries>>

    //设置默认车辆
    @FormUrlEncoded
    @POST("my/setdefaultcar")
    fun setDefaultCar(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //删除车辆
    @FormUrlEncoded
    @POST("my/removecar")
    fun deleteCar(@Header("sign") sign:String,
                  @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //获取车型
    @FormUrlEncoded
    @POST("my/carformlist")
    fun getCarFromList(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseListBean<CarFromType>>

    //保存个人加油记录
    @FormUrlEncoded
    @POST("my/saveoilrecord")
    fun saveOilRecord(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //保存他人加油记录
    @FormUrlEncoded
    @POST("my/saveotheroilrecord")
    fun saveOtherOilRecord(@Header("sign") sign:String,
                           @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //其他人加油记录
    @FormUrlEncoded
    @POST("my/otheroilrecordlist")
    fun getOtherOilRecordList(@Header("sign") sign:String,
                              @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<RecordLocalBean>>

    //全部加油记录
    @FormUrlEncoded
    @POST("my/alloilrecordlist")
    fun getAllOilRecordList(@Header("sign") sign:String,
                            @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<RecordLocalBean>>

}
