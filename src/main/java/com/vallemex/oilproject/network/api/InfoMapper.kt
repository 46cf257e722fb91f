/*
 * Unwraps a BaseBean for user info: code 0 lets the payload through, code -2 throws
 * LoginExpiredException and any other code throws ApiException.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.UserInfoBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

class InfoMapper<T> : Function<BaseBean<T>, T?> {

    override fun apply(it: BaseBean<T>): T? {
        when (it.code) {
            0 -> {
                // isTrimEmpty treats null and whitespace-only times as empty, so only a real
                // server time is stamped onto an OrderBean payload.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && it.data is OrderBean) {
                    val order = it.data as OrderBean
                    order.serverdatetime = it.serverdatetime
                }
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && UserInfoBean::class.java.simpleName == String::class.java.simpleName) {
            it.data = "" as T
        }
        // With no payload the caller gets a fresh UserInfoBean instead of null.
        return it.data ?: UserInfoBean() as T
    }
}
