/*
 * Unwraps a BaseBean response for the upload-config call, turning non-zero codes into exceptions
 * and handing on the payload.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.UploadBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

class HeadUploadConfigMapper<T> : Function<BaseBean<T>, T?> {

    override fun apply(it: BaseBean<T>): T? {
        when (it.code) {
            0 -> {
                // On code 0 the server time is copied onto an OrderBean payload, but only when it
                // is non-blank, so "  " is skipped.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && it.data is OrderBean) {
                    val order = it.data as OrderBean
                    order.serverdatetime = it.serverdatetime
                }
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && UploadBean::class.java.simpleName == String::class.java.simpleName) {
            it.data = "" as T
        }
        // A null payload becomes a new UploadBean, since an RxJava map may not emit null.
        return it.data ?: UploadBean() as T
    }
}
