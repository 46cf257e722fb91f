/*
 * Unwraps share-link responses through MySharelinkHandleResultMapper, running the subscription on
 * the IO scheduler and handing each ShareBean to observers on the Android main thread.
 */
package com.vallemex.oilproject.network.api

import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.ShareBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MySharelinkHandleResult : ObservableTransformer<BaseBean<ShareBean>, ShareBean> {
    override fun apply(observable: Observable<BaseBean<ShareBean>>): Observable<ShareBean> {
        return observable.map(MySharelinkHandleResultMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
