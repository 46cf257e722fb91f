/*
 * Unwraps a BaseBean<String> response into its String payload. Code -2 throws
 * LoginExpiredException. Any other nonzero code throws ApiException carrying msg, or an empty
 * string when msg is null.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object UploadHeadMapper: Function<BaseBean<String>, String> {

    override fun apply(it: BaseBean<String>): String? {
        // Keep this before the nonzero check, since -2 also fails that check and would otherwise
        // be reported as an ApiException.
        if (it.code == -2) {
            //此错误表示登录已失效
            throw LoginExpiredException()
        }
        if (it.code != 0) {
            //将接口非0判定为逻辑错误
            throw ApiException(it.msg ?: "")
        }
        val orderBean: Any? = it.data
        if (!StringUtils.isTrimEmpty(it.serverdatetime) && orderBean is OrderBean) {
            orderBean.serverdatetime = it.serverdatetime
        }
        // Because String's simple name is always "String", a null payload is always replaced by an
        // empty string before returning.
        if (it.data == null && String::class.java.simpleName == "String")
            it.data =  ""
        return it.data
    }
}
