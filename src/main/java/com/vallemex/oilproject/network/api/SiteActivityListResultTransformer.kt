/*
 * Converts a stream of BaseBean activity-list replies into plain lists through
 * SiteActivityListResultMapper, subscribing on the IO scheduler and observing on the main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 获取油站活动列表返回结果数据判断映射
 */
object SiteActivityListResultTransformer : ObservableTransformer<BaseBean<List<ActivityBean>>, List<ActivityBean>> {
    override fun apply(upstream: Observable<BaseBean<List<ActivityBean>>>): Observable<List<ActivityBean>> {
        // Because map comes before observeOn, unwrapping the list happens on the emitting thread
        // and only the result moves to the main thread.
        return upstream.map(SiteActivityListResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
