/*
 * Unwraps a String response for reading a user message; being an object with no fields, one
 * instance serves every stream, passing code 0 and throwing on -2 and other non-zero codes.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object ReadUserMessageMapper : Function<BaseBean<String>, String> {

    override fun apply(it: BaseBean<String>): String? {
        when (it.code) {
            0 -> {
                val orderBean: Any? = it.data
                // As in the other mappers, a non-blank server time is copied only onto an
                // OrderBean payload.
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && orderBean is OrderBean) {
                    orderBean.serverdatetime = it.serverdatetime
                }
            }
            //此错误表示登录已失效
            -2 -> throw LoginExpiredException()
            //将接口非0判定为逻辑错误
            else -> throw ApiException(it.msg ?: "")
        }
        // A missing String payload becomes an empty string
        if (it.data == null && String::class.java.simpleName == String::class.java.simpleName) {
            // Null data is replaced with "" so the mapper returns text.
            it.data = ""
        }
        return it.data
    }
}
