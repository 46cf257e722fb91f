/*
 * Applies DrawAreaPckageResultMapper to string responses, subscribing on the io scheduler and
 * observing on the Android main thread, where subscribers get the string or the mapper's
 * exception.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DrawAreaPckageResultTransformer : ObservableTransformer<BaseBean<String>, String?> {
    override  fun apply(upstream: Observable<BaseBean<String>>): Observable<String?> {
        return upstream.map(DrawAreaPckageResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
