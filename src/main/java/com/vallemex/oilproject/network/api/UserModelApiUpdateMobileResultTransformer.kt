/*
 * Maps each BaseBean<String> through UserModelApiUpdateMobileResultMapper, subscribing upstream on
 * the io scheduler and delivering results on the Android main thread, so a caller can compose it
 * onto a request stream and touch the UI directly.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UserModelApiUpdateMobileResultTransformer : ObservableTransformer<BaseBean<String>,String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream.map(UserModelApiUpdateMobileResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
