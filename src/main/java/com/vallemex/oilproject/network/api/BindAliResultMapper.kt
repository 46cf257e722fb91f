/*
 * Unwraps a BaseBean envelope into its BindUserInfoBean payload for an RxJava map step, so any
 * exception thrown here becomes the stream's error.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.BindUserInfoBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object BindAliResultMapper : Function<BaseBean<BindUserInfoBean>, BindUserInfoBean> {
    override fun apply(it: BaseBean<BindUserInfoBean>): BindUserInfoBean? {
        val code = it.code
        // -2 means the login session has expired
        if (code == -2) {
            throw LoginExpiredException()
        }
        // Any nonzero code besides -2 fails with the server's msg, or with an empty message when
        // msg is null.
        if (code != 0) {
            throw ApiException(it.msg ?: "")
        }
        if (!StringUtils.isTrimEmpty(it.serverdatetime) && (it.data as Any?) is OrderBean) {
            (it.data as OrderBean).serverdatetime = it.serverdatetime
        }
        // String results get an empty string instead of null
        if (it.data == null && BindUserInfoBean::class.java.simpleName == "String") {
            it.data = "" as BindUserInfoBean
        }
        // A null payload becomes a BindUserInfoBean of three empty strings, so the nullable return
        // type never actually yields null.
        return it.data ?: BindUserInfoBean("", "", "")
    }
}
