/*
 * Feeds String responses through ProposalMapper, subscribing on the io scheduler and observing on
 * the Android main thread, so callers get the text or a thrown exception there.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ProposalTransformer : ObservableTransformer<BaseBean<String>, String> {

    override fun apply(upstream: Observable<BaseBean<String>>)
            : Observable<String> = upstream.map(ProposalMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
