/*
 * Wraps InfoMapper for compose: the upstream is subscribed on the io scheduler, mapping happens
 * there, and user info or thrown login and API errors reach subscribers on the main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.UserInfoBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object InfoTransformer : ObservableTransformer<BaseBean<UserInfoBean>, UserInfoBean> {

    override fun apply(upstream: Observable<BaseBean<UserInfoBean>>)
            : Observable<UserInfoBean> = upstream.map(InfoMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
