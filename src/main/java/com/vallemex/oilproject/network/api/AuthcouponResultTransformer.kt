/*
 * Applies AuthcouponResultMapper to CouponBean responses: subscribeOn(io) subscribes the upstream
 * off the main thread, and observeOn(mainThread) hands the coupon, or a LoginExpiredException or
 * ApiException as onError, to main-thread subscribers.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.CouponBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AuthcouponResultTransformer : ObservableTransformer<BaseBean<CouponBean>, CouponBean?> {
    override  fun apply(upstream: Observable<BaseBean<CouponBean>>): Observable<CouponBean?> {
        return upstream.map(AuthcouponResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
