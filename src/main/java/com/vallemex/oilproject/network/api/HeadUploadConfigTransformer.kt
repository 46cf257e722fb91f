/*
 * Applies HeadUploadConfigMapper to each response for use with compose; subscription and mapping
 * run on the io scheduler, while results and mapper errors arrive on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.UploadBean

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object HeadUploadConfigTransformer : ObservableTransformer<BaseBean<UploadBean>, UploadBean> {

    override fun apply(upstream: Observable<BaseBean<UploadBean>>)
            : Observable<UploadBean> = upstream.map(HeadUploadConfigMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
