/*
 * Maps replies with LoginOldResultMapper. Subscription starts on the IO scheduler, and results or
 * thrown exceptions are observed on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LoginOldResultTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> = upstream
        .map(LoginOldResultMapper)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
