/*
 * Maps delete-car replies through DeleteCarResultMapper, subscribing upstream on the io scheduler
 * and observing on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DeleteCarResultTransformer: ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String>  {
        return upstream
            .map(DeleteCarResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
