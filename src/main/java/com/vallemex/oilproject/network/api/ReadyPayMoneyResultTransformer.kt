/*
 * Applies ReadyPayMoneyResultMapper to each reply and sets the threads: subscription on the IO
 * scheduler, results and errors on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.PayMoneyBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 准备支付返回结果数据判断映射
 */
object ReadyPayMoneyResultTransformer : ObservableTransformer<BaseBean<PayMoneyBean>, PayMoneyBean> {
    override fun apply(upstream: Observable<BaseBean<PayMoneyBean>>): Observable<PayMoneyBean> {
        // map sits before observeOn, so it runs on the emitting thread rather than the main
        // thread.
        return upstream.map(ReadyPayMoneyResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
