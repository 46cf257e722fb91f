/*
 * Unwraps coupon-merge responses. CouponmergeHandleResultMapper turns each BaseBean<GiftCardBean>
 * into its GiftCardBean or into an error, while the request is subscribed on the IO scheduler and
 * results are observed on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.GiftCardBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponmergeHandleResult : ObservableTransformer<BaseBean<GiftCardBean>, GiftCardBean> {
    override fun apply(observable: Observable<BaseBean<GiftCardBean>>): Observable<GiftCardBean> {
        return observable.map(CouponmergeHandleResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
