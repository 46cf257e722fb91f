/*
 * Maps order detail responses with MyOrderDetailMapper, subscribing on the io scheduler and
 * switching to the Android main thread for the resulting OrderBean and for login or API errors.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MyOrderDetailTransformer : ObservableTransformer<BaseBean<OrderBean>, OrderBean> {

    override fun apply(upstream: Observable<BaseBean<OrderBean>>)
            : Observable<OrderBean> = upstream.map(MyOrderDetailMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
