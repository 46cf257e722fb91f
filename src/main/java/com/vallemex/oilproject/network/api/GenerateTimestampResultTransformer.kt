/*
 * Wraps a String response stream with GenerateTimestampResultMapper, subscribing on the IO
 * scheduler and observing on the Android main thread, so callers get the unwrapped string or its
 * error there.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GenerateTimestampResultTransformer : ObservableTransformer<BaseBean<String>, String> {

    override fun apply(upstream: Observable<BaseBean<String>>)
            : Observable<String> {
        return upstream
            .map(GenerateTimestampResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
