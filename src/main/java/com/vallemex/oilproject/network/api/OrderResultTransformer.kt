/*
 * Runs OrderResultMapper over each BaseBean<OrderBean> on the io scheduler and emits the unwrapped
 * OrderBean, or the thrown ApiException or LoginExpiredException, on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object OrderResultTransformer : ObservableTransformer<BaseBean<OrderBean>, OrderBean> {
    override fun apply(upstream: Observable<BaseBean<OrderBean>>): Observable<OrderBean> {
        return upstream.map(OrderResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
