/*
 * Maps each reply through GetAllCarResultMapper, which yields an empty AllCarBean when data is
 * null. Subscription moves to the io scheduler and delivery to the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.AllCarBean
import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GetAllCarResultTransformer : ObservableTransformer<BaseBean<AllCarBean>, AllCarBean> {
    override fun apply(upstream: Observable<BaseBean<AllCarBean>>): Observable<AllCarBean> {
        return upstream
            .map(GetAllCarResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
