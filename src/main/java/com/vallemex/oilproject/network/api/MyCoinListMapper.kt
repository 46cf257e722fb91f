/*
 * Unwraps the fund list response: only code 0 returns data, code -2 signals an expired login and
 * other codes become ApiException, with an empty message when msg is null.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.FundListBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

class MyCoinListMapper<T> : Function<BaseBean<T>, T?> {

    override fun apply(it: BaseBean<T>): T? {
        when (it.code) {
            0 -> {
                // For example, a serverdatetime of "" or null leaves any OrderBean untouched,
                // while a non-blank value overwrites its serverdatetime.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && it.data is OrderBean) {
                    val order = it.data as OrderBean
                    order.serverdatetime = it.serverdatetime
                }
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && FundListBean::class.java.simpleName == String::class.java.simpleName) {
            it.data = "" as T
        }
        // Null data yields a new FundListBean rather than null.
        return it.data ?: FundListBean() as T
    }
}
