/*
 * Applies GetOilConsumerResultMapper to each reply, turning non-zero codes into errors and null
 * data into an empty OilWearBean. It subscribes on the io scheduler and observes on the Android
 * main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OilWearBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GetOilConsumerResultTransformer : ObservableTransformer<BaseBean<OilWearBean>, OilWearBean> {
    override fun apply(upstream: Observable<BaseBean<OilWearBean>>): Observable<OilWearBean>  {
        return upstream
            .map(GetOilConsumerResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
