/*
 * Unwraps a BaseBean envelope into its String payload for an RxJava map step, turning a -2 code
 * into LoginExpiredException and any other nonzero code into ApiException.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object BindWxMobileResultMapper : Function<BaseBean<String>, String> {
    override fun apply(it: BaseBean<String>): String? {
        val code = it.code
        // -2 means the login session has expired
        if (code == -2) {
            throw LoginExpiredException()
        }
        if (code != 0) {
            throw ApiException(it.msg ?: "")
        }
        if (!StringUtils.isTrimEmpty(it.serverdatetime) && (it.data as Any?) is OrderBean) {
            (it.data as OrderBean).serverdatetime = it.serverdatetime
        }
        // String results get an empty string instead of null
        if (it.data == null && String::class.java.simpleName == "String") {
            it.data = ""
        }
        // The type check above is always true here, so a null payload has already become "" and
        // subscribers do not receive null, which RxJava 2's map would reject.
        return it.data
    }
}
