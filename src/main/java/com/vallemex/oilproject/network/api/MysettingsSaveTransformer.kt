/*
 * Chains MysettingsSaveMapper onto the settings save request. Network work and mapping run on the
 * io scheduler, and the string or the thrown error arrives on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mysettings_save
 */
object MysettingsSaveTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream.map(MysettingsSaveMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
