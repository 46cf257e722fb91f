/*
 * Unwraps a BaseBean<String> response: with code 0 it returns the string data, with -2 it throws
 * LoginExpiredException, and with any other code it throws an ApiException whose message is msg or
 * empty.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object CancleShareMycouponResultMapper : Function<BaseBean<String>, String?> {
    override  fun apply(it: BaseBean<String>): String? {
        when (it.code) {
            0 -> {
                val t: Any? = it.data
                if (StringUtils.isTrimEmpty(it.serverdatetime).not() && t is OrderBean) {
                    t.serverdatetime = it.serverdatetime
                }
                // This check always holds for String, so null data is returned as "" rather than
                // null, which RxJava 2 map would reject.
                if (it.data == null && String::class.java.simpleName == "String") {
                    it.data = ""
                }
                return it.data
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
    }
}
