/*
 * Declares Retrofit endpoints for the fortune balance and its history, withdrawals with their
 * channels and history, and the manyfortune rule and action. Each posts form fields, and all but
 * authfortune also send a sign header. Responses use three wrappers: BaseBean for single results,
 * BaseListBean for lists, and BaseListWithPageNewBean for the paged withdrawal history.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BaseListBean
import com.vallemex.oilproject.entity.BaseListWithPageNewBean
import com.vallemex.oilproject.entity.CashWithdrawalBean
import com.vallemex.oilproject.entity.CashWithdrawalChannelBean
import com.vallemex.oilproject.entity.ResultBean
import com.vallemex.oilproject.entity.WelfareBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The caller builds both the sign value and the field map. This interface only maps them onto the
 * request, with paths under My/.
 */
interface WelfareService {
    //福利券
    @FormUrlEncoded
    @POST("My/myfortune")
    fun myfortune(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<WelfareBean>>

    //流水
    @FormUrlEncoded
    @POST("My/fortunehistory")
    fun fortunehistory(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseListBean<WelfareBean>>

    //新提现
    @FormUrlEncoded
    @POST("My/newwithdrawals")
    fun newwithdrawals(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<ResultBean>>

    //提现通道
    @FormUrlEncoded
    @POST("My/withdrawalschannel")
    fun withdrawalschannel(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseListBean<CashWithdrawalChannelBean>>

    //提现记录
    @FormUrlEncoded
    @POST("My/withdrawalshistory")
    fun withdrawalshistory(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseListWithPageNewBean<CashWithdrawalBean>>

    /**
     * 集福卡规则
     */
    @FormUrlEncoded
    @POST("My/manyfortunerule")
    fun manyfortunerule(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<String>>

    //集福
    @FormUrlEncoded
    @POST("My/manyfortune")
    fun manyfortune(@Header("sign") sign: String, @FieldMap map: Map<String, String>): Observable<BaseBean<ResultBean>>

    /**
     * The only method here without a sign header and the only one under Home/. Like newwithdrawals
     * and manyfortune, it returns a ResultBean.
     */
    @FormUrlEncoded
    @POST("Home/authfortune")
    fun authfortune(@FieldMap map: Map<String, String>): Observable<BaseBean<ResultBean>>
}
