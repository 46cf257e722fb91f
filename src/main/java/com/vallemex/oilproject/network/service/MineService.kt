/*
 * Declares the Retrofit endpoints behind the user's own pages. They cover profile and settings,
 * honour cards, coins and coupons, reviews, favourites, messages, orders and refunds, password
 * changes, claiming and sharing coupons, and the avatar. Most calls are form-encoded POSTs that
 * take the caller's field map plus a sign value sent as the sign header. upload is the only
 * multipart call. Each method returns an Observable that sends its request when subscribed.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListWithPageBean
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.CouponCountBean
import com.vallemex.oilproject.entity.FundListBean
import com.vallemex.oilproject.entity.IsMessageReadBean
import com.vallemex.oilproject.entity.MessageBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.RefundBean
import com.vallemex.oilproject.entity.ShareCouponBean
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.entity.UploadBean
import com.vallemex.oilproject.entity.UserInfoBean
import com.vallemex.oilproject.entity.VipCard
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface MineService{

    //个人信息接口
    @FormUrlEncoded
    @POST("my/info")
    fun info(@Header("sign") sign:String,
              @FieldMap map:MutableMap<String,String>):Observable<BaseBean<UserInfoBean>>

    //我的荣耀卡
    @FormUrlEncoded
    @POST("my/honorcardlist")
    fun honorCardList(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<VipCard>>

    //我的金币列表
    @FormUrlEncoded
    @POST("my/coinlist")
    fun myCoinList(@Header("sign") sign:String,
                   @FieldMap map:MutableMap<String,String>):Observable<BaseBean<FundListBean>>

    //我的一车一券、套餐优惠券列表
    @FormUrlEncoded
    @POST("my/couponlist")
    fun myCouponList(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<CouponBean>>

    //我的优惠券统计
    @FormUrlEncoded
    @POST("my/couponcount")
    fun couponCount(@Header("sign") sign:String,
                    @FieldMap map:MutableMap<String,String>):Observable<BaseBean<CouponCountBean>>

    //我的评论列表
    @FormUrlEncoded
    @POST("my/myevaluatelist")
    fun myEvaluateList(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<CommentBean>>

    //我的收藏
    @FormUrlEncoded
    @POST("my/mycollectionsitelist")
    fun myCollectionList(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<StationBean>>

    //获取最后一条信息
    @FormUrlEncoded
    @POST("my/firstunreadmessage")
    fun firstUnreadMessage(@Header("sign") sign:String,
                           @FieldMap map:MutableMap<String,String>):Observable<BaseBean<MessageBean>>

    //用户消息列表
    @FormUrlEncoded
    @POST("my/message")
    fun message(@Header("sign") sign:String,
                @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<MessageBean>>

    //是否读取用户消息
    @FormUrlEncoded
    @POST("my/message")
    fun isReadMessage(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseBean<List<IsMessageReadBean>>>

    //读取用户消息
    @FormUrlEncoded
    @POST("my/readusermessage")
    fun readUserMessage(@Header("sign") sign:String,
                        @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //个人资料修改
    @FormUrlEncoded
    @POST("my/saveinfo")
    fun saveInfo(@Header("sign") sign:String,
                 @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //意见建议
    @FormUrlEncoded
    @POST("my/proposal")
    fun proposal(@Header("sign") sign:String,
                 @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //修改登录密码
    @FormUrlEncoded
    @POST("my/updatepassword")
    fun updatePassword(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //修改支付密码
    @FormUrlEncoded
    @POST("my/updatepaypassword")
    fun updatePayPassword(@Header("sign") sign:String,
                          @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //设置是否获取消息
    @FormUrlEncoded
    @POST("my/setmsgconfig")
    fun setMsgConfig(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //我的订单:在线订单列表
    @FormUrlEncoded
    @POST("my/orderlist")
    fun siteOrderList(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseListWithPageBean<OrderBean>>

    //在线订单详细信息
    @FormUrlEncoded
    @POST("my/siteorderdetail")
    fun siteOrderDetail(@Header("sign") sign:String,
                     @FieldMap map:MutableMap<String,String>):Observable<BaseBean<OrderBean>>

    //一车套餐订单详细信息 orderdetail
    @FormUrlEncoded
    @POST("my/orderdetail")
    fun myOrderDetail(@Header("sign") sign:String,
                      @FieldMap map:MutableMap<String,String>):Observable<BaseBean<OrderBean>>

    //获取让油累计
    @FormUrlEncoded
    @POST("my/oilreducetotal")
    fun oilReduceTotal(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //忘记支付密码接口
    @FormUrlEncoded
    @POST("home/forget_pay")
    fun forgetPay(@Header("sign") sign:String,
                  @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //优惠券核销接口
    @FormUrlEncoded
    @POST("my/authcoupon")
    fun authcoupon(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<CouponBean>>

    //领取优惠券接口
    @FormUrlEncoded
    @POST("my/drawcoupon")
    fun drawCoupon(@Header("sign") sign:String,
                   @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //领取优惠套餐包
    @FormUrlEncoded
    @POST("my/drawareapackage")
    fun drawAreaPckage(@Header("sign") sign:String,
                       @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //个人分享已核销优惠券
    @FormUrlEncoded
    @POST("my/share_mycoupon")
    fun shareMycoupon(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<ShareCouponBean>>

    //邀请人已绑定个人分享优惠券成功之后进行接口调用(取消)
    @FormUrlEncoded
    @POST("my/cancel_share_mycoupon")
    fun cancleShareMycoupon(@FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //退款申请页调用
    @FormUrlEncoded
    @POST("my/refundorderdetail")
    fun refundApplyOrderDetail(@Header("sign") sign:String,
                               @FieldMap map:MutableMap<String,String>):Observable<BaseBean<RefundBean>>

    //申请头像上传配置
    @FormUrlEncoded
    @POST("my/hdupconfig")
    fun headUploadConfig(@Header("sign") sign:String,
                         @FieldMap map:MutableMap<String,String>):Observable<BaseBean<UploadBean>>

    //修改头像
    @FormUrlEncoded
    @POST("my/hdup")
    fun uploadHead(@Header("sign") sign:String,
                   @FieldMap map:MutableMap<String,String>):Observable<BaseBean<String>>

    //上传文件
    @Multipart
    @POST
    fun upload(@Url url:String,@Part file: MultipartBody.Part):Observable<ResponseBody>
}
