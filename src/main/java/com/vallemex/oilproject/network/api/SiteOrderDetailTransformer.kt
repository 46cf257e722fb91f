/*
 * Runs each BaseBean<OrderBean> through SiteOrderDetailMapper, so error codes become onError and
 * successes become OrderBean items. Work runs on the io scheduler and results are delivered on the
 * Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SiteOrderDetailTransformer: ObservableTransformer<BaseBean<OrderBean>, OrderBean> {

    override fun apply(upstream: Observable<BaseBean<OrderBean>>): Observable<OrderBean> {
        return upstream
            .map(SiteOrderDetailMapper)
            .subscribeOn(Schedulers.io())  //指定事件流的分发动作
            .observeOn(AndroidSchedulers.mainThread()) //指定事件流的结果在主线程被消费
    }
}
