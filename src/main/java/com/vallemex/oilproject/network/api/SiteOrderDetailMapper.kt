/*
 * Unwraps a BaseBean<OrderBean> response. Code -2 throws LoginExpiredException, and other nonzero
 * codes throw ApiException with msg or an empty string. Code 0 returns the order, stamped with the
 * server time.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object SiteOrderDetailMapper: Function<BaseBean<OrderBean>, OrderBean> {

    override fun apply(it: BaseBean<OrderBean>): OrderBean? {
        // This runs first because -2 would otherwise fail the nonzero check and become an
        // ApiException.
        if (it.code == -2) {
            //此错误表示登录已失效
            throw LoginExpiredException()
        }
        if (it.code != 0) {
            //将接口非0判定为逻辑错误
            throw ApiException(it.msg ?: "")
        }
        val orderBean = it.data
        // The payload is already typed OrderBean, so the is-check only excludes null. A non-blank
        // serverdatetime is copied onto the order.
        if (!StringUtils.isTrimEmpty(it.serverdatetime) && orderBean is OrderBean) {
            orderBean.serverdatetime = it.serverdatetime
        }
        if (it.data == null && OrderBean::class.java.simpleName == "String")
            it.data =  "" as OrderBean
        // A null payload becomes a fresh OrderBean, which does not receive serverdatetime because
        // the copy happened earlier.
        return it.data ?: OrderBean()
    }
}
