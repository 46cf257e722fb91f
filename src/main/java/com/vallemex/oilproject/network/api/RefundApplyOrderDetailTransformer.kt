/*
 * Applies RefundApplyOrderDetailMapper to each BaseBean<RefundBean>. A thrown login or API error
 * reaches subscribers as onError, and a success arrives as a RefundBean item. Work runs on the io
 * scheduler and results arrive on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.RefundBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RefundApplyOrderDetailTransformer: ObservableTransformer<BaseBean<RefundBean>, RefundBean> {

    override fun apply(upstream: Observable<BaseBean<RefundBean>>): Observable<RefundBean> {
        return upstream
            .map(RefundApplyOrderDetailMapper)
            .subscribeOn(Schedulers.io())  //指定事件流的分发动作
            .observeOn(AndroidSchedulers.mainThread()) //指定事件流的结果在主线程被消费
    }
}
