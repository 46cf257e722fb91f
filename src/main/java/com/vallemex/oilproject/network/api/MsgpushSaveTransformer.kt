/*
 * Chains MsgpushSaveMapper onto the push-settings save request. The call and the unwrapping run on
 * the io scheduler, and the string or the thrown error is delivered on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mysettings_msgpush_save
 */
object MsgpushSaveTransformer : ObservableTransformer<BaseBean<String>, String> {
    override fun apply(upstream: Observable<BaseBean<String>>): Observable<String> {
        return upstream.map(MsgpushSaveMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
