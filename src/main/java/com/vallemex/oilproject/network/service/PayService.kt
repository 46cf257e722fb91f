/*
 * Declares the single Retrofit call that opens H5 payment, posting the caller's form fields with a
 * sign header.
 */
package com.vallemex.oilproject.network.service

import com.vallemex.oilproject.entity.YzfPayBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The path starts with a slash, so it resolves from the host root, not the base URL path. The
 * response is YzfPayBean itself with no wrapper, and the map may be read-only.
 */
interface PayService{

    //开启H5支付
    @FormUrlEncoded
    @POST("/Payments/OpenH5Payments")
    fun openH5Payments(@Header("sign") sign:String,
                       @FieldMap map:Map<String,String>):Observable<YzfPayBean>
}
