/*
 * Runs MyCoinListMapper over fund list responses; the network work and mapping happen on the io
 * scheduler, and the FundListBean or any mapper exception is delivered on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.FundListBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MyCoinListTransformer : ObservableTransformer<BaseBean<FundListBean>, FundListBean> {

    override fun apply(upstream: Observable<BaseBean<FundListBean>>)
            : Observable<FundListBean> = upstream.map(MyCoinListMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
