/*
 * Applies ShareMycouponMapper to each BaseBean<ShareCouponBean>. A login or API error ends the
 * stream through onError, and a success emits a ShareCouponBean. Work runs on the io scheduler and
 * results arrive on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.ShareCouponBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ShareMycouponTransformer: ObservableTransformer<BaseBean<ShareCouponBean>, ShareCouponBean> {

    override fun apply(upstream: Observable<BaseBean<ShareCouponBean>>): Observable<ShareCouponBean> {
        return upstream
            .map(ShareMycouponMapper)
            .subscribeOn(Schedulers.io())  //指定事件流的分发动作
            .observeOn(AndroidSchedulers.mainThread()) //指定事件流的结果在主线程被消费
    }
}
