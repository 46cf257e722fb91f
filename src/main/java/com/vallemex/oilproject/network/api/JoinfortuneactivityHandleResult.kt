/*
 * Shapes the join-fortune-activity response. JoinfortuneactivityHandleResultMapper turns each
 * BaseBean<GiftStateBean> into a GiftStateBean or an error, with upstream subscribed on the IO
 * scheduler and results observed on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.GiftStateBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JoinfortuneactivityHandleResult : ObservableTransformer<BaseBean<GiftStateBean>, GiftStateBean> {
    override fun apply(observable: Observable<BaseBean<GiftStateBean>>): Observable<GiftStateBean> {
        return observable.map(JoinfortuneactivityHandleResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
