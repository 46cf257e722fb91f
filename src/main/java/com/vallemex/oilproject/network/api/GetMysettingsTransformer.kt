/*
 * Attaches GetMysettingsMapper to a settings request and sets its threads. The subscription and
 * the mapping run on the io scheduler, and results or mapper exceptions reach subscribers on the
 * Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.SettingsBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * get_mysettings
 */
object GetMysettingsTransformer : ObservableTransformer<BaseBean<SettingsBean>, SettingsBean> {
    override fun apply(upstream: Observable<BaseBean<SettingsBean>>): Observable<SettingsBean> {
        return upstream.map(GetMysettingsMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
