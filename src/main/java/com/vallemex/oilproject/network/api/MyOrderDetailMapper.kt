/*
 * Unwraps the order detail response; on code 0 it also copies the envelope's non-blank server time
 * into the OrderBean, while -2 and other non-zero codes are thrown as exceptions.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

class MyOrderDetailMapper<T> : Function<BaseBean<T>, T?> {

    override fun apply(it: BaseBean<T>): T? {
        when (it.code) {
            0 -> {
                // Whitespace-only times count as empty and are skipped.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && it.data is OrderBean) {
                    val order = it.data as OrderBean
                    order.serverdatetime = it.serverdatetime
                }
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && OrderBean::class.java.simpleName == String::class.java.simpleName) {
            it.data = "" as T
        }
        // A null order becomes an empty OrderBean, so the stream never carries null.
        return it.data ?: OrderBean() as T
    }
}
