/*
 * Prepares the fortune-activity status response. FortuneactivityHandleResultMapper unwraps each
 * BaseBean<GiftStateBean>, the subscription happens on the IO scheduler and the GiftStateBean
 * arrives on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.GiftStateBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FortuneactivityHandleResult : ObservableTransformer<BaseBean<GiftStateBean>, GiftStateBean> {
    override fun apply(observable: Observable<BaseBean<GiftStateBean>>): Observable<GiftStateBean> {
        return observable.map(FortuneactivityHandleResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
