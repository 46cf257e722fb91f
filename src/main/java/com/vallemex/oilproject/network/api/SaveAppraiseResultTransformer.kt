/*
 * Runs SaveAppraiseResultMapper over each reply, subscribing on the IO scheduler and delivering
 * strings or errors on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 保存评价返回结果数据判断映射
 */
object SaveAppraiseResultTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        // Mapping sits before observeOn, so it runs on the emitting thread.
        return upstream.map(SaveAppraiseResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
