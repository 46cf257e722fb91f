/*
 * Applies CouponmergeruleHandleResultMapper to each BaseBean<String>, subscribing upstream on the
 * IO scheduler and observing the resulting String on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponmergeruleHandleResult : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(observable: Observable<BaseBean<String>>): Observable<String> {
        return observable.map(CouponmergeruleHandleResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
