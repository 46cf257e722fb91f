/*
 * Turns a stream of BaseBean responses holding IsMessageReadBean lists into the lists themselves
 * via IsReadMessageMapper, subscribing on the io scheduler and observing on the Android main
 * thread, where errors thrown by the mapper also arrive.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.IsMessageReadBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object IsReadMessageTransformer : ObservableTransformer<BaseBean<List<IsMessageReadBean>>,List<IsMessageReadBean>> {

    override fun apply(upstream: Observable<BaseBean<List<IsMessageReadBean>>>)
            : Observable<List<IsMessageReadBean>> = upstream.map(IsReadMessageMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
