/*
 * Wraps a BindUserInfoBean response stream so BindAliResultMapper unwraps each envelope, the
 * subscription runs on the IO scheduler, and results or errors reach subscribers on the Android
 * main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BindUserInfoBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BindAliResultTransformer : ObservableTransformer<BaseBean<BindUserInfoBean>, BindUserInfoBean> {

    override fun apply(upstream: Observable<BaseBean<BindUserInfoBean>>)
            : Observable<BindUserInfoBean> {
        return upstream
            .map(BindAliResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
