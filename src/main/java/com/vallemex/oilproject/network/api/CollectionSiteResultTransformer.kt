/*
 * Routes responses through CollectionSiteResultMapper on the io scheduler and emits the resulting
 * string, or the mapper's exception, on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CollectionSiteResultTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream.map(CollectionSiteResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
