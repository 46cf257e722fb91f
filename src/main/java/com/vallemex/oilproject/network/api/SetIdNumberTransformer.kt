/*
 * Chains SetIdNumberMapper onto the id-number request. The request and the mapping run on the io
 * scheduler, and the result or error reaches the subscriber on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * set_id_number
 */
object SetIdNumberTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream.map(SetIdNumberMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
