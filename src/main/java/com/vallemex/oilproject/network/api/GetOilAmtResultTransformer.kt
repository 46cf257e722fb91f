/*
 * Runs GetOilAmtResultMapper over each reply, so code 0 yields the OilWearBean or a new empty one.
 * Upstream work runs on the io scheduler and delivery on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OilWearBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GetOilAmtResultTransformer : ObservableTransformer<BaseBean<OilWearBean>, OilWearBean> {
    override fun apply(upstream: Observable<BaseBean<OilWearBean>>): Observable<OilWearBean> {
        return upstream
            .map(GetOilAmtResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
