/*
 * Checks the status code of a message read-state response and returns its list payload, throwing
 * LoginExpiredException for -2 and ApiException for other non-zero codes.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

class IsReadMessageMapper<T> : Function<BaseBean<T>, T?> {

    override fun apply(it: BaseBean<T>): T? {
        when (it.code) {
            0 -> {
                // The server time is stamped only on an OrderBean payload with a non-blank time.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && it.data is OrderBean) {
                    val order = it.data as OrderBean
                    order.serverdatetime = it.serverdatetime
                }
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && List::class.java.simpleName == String::class.java.simpleName) {
            it.data = "" as T
        }
        // A missing list becomes emptyList, so subscribers can iterate without a null check.
        return it.data ?: emptyList<Any>() as T
    }
}
