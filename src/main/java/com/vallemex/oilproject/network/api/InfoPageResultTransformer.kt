/*
 * Runs page-info replies through InfoPageResultMapper. Subscription starts on the IO scheduler.
 * The mapped PageInfoBean, or a LoginExpiredException or ApiException, is delivered to subscribers
 * on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.PageInfoBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object InfoPageResultTransformer : ObservableTransformer<BaseBean<PageInfoBean>, PageInfoBean> {
    override fun apply(upstream: Observable<BaseBean<PageInfoBean>>): Observable<PageInfoBean> =
        upstream
        .map(InfoPageResultMapper)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
