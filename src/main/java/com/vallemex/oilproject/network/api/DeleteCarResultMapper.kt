/*
 * Checks a BaseBean<String> reply from the delete-car call. Code 0 returns its data, -2 throws
 * LoginExpiredException, and any other code throws ApiException with msg or an empty text.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object  DeleteCarResultMapper: Function<BaseBean<String>, String> {
    override fun apply(baseBean: BaseBean<String>): String? {
        when (baseBean.code) {
            0 -> {}
            -2 -> throw LoginExpiredException()
            else -> throw  ApiException(baseBean.msg ?: "")
        }
        if (!StringUtils.isTrimEmpty(baseBean.serverdatetime)
            && (baseBean.data as Any?) is OrderBean) {
            (baseBean.data as OrderBean).serverdatetime = baseBean.serverdatetime
        } else if (baseBean.data == null && String::class.java.simpleName == "String") {
            // Reached whenever data is null, since the simpleName test is true for String; the
            // caller then gets "" instead of null.
            baseBean.data = ""
        }
        return baseBean.data
    }
}
