/*
 * Maps each BaseBean<String> through UploadHeadMapper, so failing codes surface as onError and
 * successes as the String payload. Work runs on the io scheduler and results arrive on the Android
 * main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UploadHeadTransformer: ObservableTransformer<BaseBean<String>, String> {

    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream
            .map(UploadHeadMapper)
            .subscribeOn(Schedulers.io())  //指定事件流的分发动作
            .observeOn(AndroidSchedulers.mainThread()) //指定事件流的结果在主线程被消费
    }
}
