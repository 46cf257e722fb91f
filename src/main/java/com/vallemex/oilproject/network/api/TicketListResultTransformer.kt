/*
 * Passes coupon-list replies through TicketListResultMapper, subscribing on the IO scheduler and
 * delivering results on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.DiscountBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 获取券列表返回结果数据判断映射
 */
object TicketListResultTransformer : ObservableTransformer<BaseBean<DiscountBean>, DiscountBean> {
    override fun apply(upstream: Observable<BaseBean<DiscountBean>>): Observable<DiscountBean> {
        // The mapper runs before observeOn, so only its DiscountBean or its error crosses to the
        // main thread.
        return upstream.map(TicketListResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
