/*
 * Extracts the coupon-merge rule String from its response envelope. It raises
 * LoginExpiredException for code -2 and ApiException for any code other than 0 or -2.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object CouponmergeruleHandleResultMapper : Function<BaseBean<String>, String> {
    override fun apply(baseBean: BaseBean<String>): String? {
        // A null msg becomes an empty ApiException message rather than a null one.
        when (baseBean.code) {
            -2 -> throw LoginExpiredException()
            0 -> if (!StringUtils.isTrimEmpty(baseBean.serverdatetime)) {
                val data: Any? = baseBean.data
                if (data is OrderBean) {
                    data.serverdatetime = baseBean.serverdatetime
                }
            }
            else -> throw ApiException(baseBean.msg ?: "")
        }
        // a missing String payload becomes an empty string
        if (baseBean.data == null) {
            if ("String" == String::class.java.simpleName) {
                baseBean.data = ""
            }
        }
        // Example: code 0 with data null emits "", while data "abc" is emitted as it is.
        return baseBean.data
    }
}
