/*
 * Runs AddNewOtherRecordResultMapper over each reply, with the network subscription on the io
 * scheduler and results and errors observed on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AddNewOtherRecordResultTransformer : ObservableTransformer<BaseBean<String>,String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream
            .map(AddNewOtherRecordResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
