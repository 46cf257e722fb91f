/*
 * Applies OilReduceTotalMapper to String responses, with subscription and mapping on the io
 * scheduler and the text or error delivered on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object OilReduceTotalTransformer : ObservableTransformer<BaseBean<String>, String> {

    override fun apply(upstream: Observable<BaseBean<String>>)
            : Observable<String> = upstream.map(OilReduceTotalMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
