/*
 * Composes CouponCountResultMapper with scheduler switches: the upstream is subscribed on
 * Schedulers.io(), and emissions are observed on the Android main thread, including the mapper's
 * LoginExpiredException or ApiException as onError.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.CouponCountBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CouponCountResultTransformer : ObservableTransformer<BaseBean<CouponCountBean>, CouponCountBean?> {
    override  fun apply(upstream: Observable<BaseBean<CouponCountBean>>): Observable<CouponCountBean?> {
        return upstream.map(CouponCountResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
