/*
 * Unwraps a BaseBean<OrderBean> response into its OrderBean for an RxJava map step. It rejects
 * non-zero codes and stamps the order with the response's server time.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * 对请求结果进行处理，配合RXJAVA的map操作符使用
 */
object OrderResultMapper : Function<BaseBean<OrderBean>, OrderBean> {
    override fun apply(it: BaseBean<OrderBean>): OrderBean? {
        // Code 0 continues, -2 throws LoginExpiredException, and anything else throws ApiException
        // carrying msg, or "" when msg is absent.
        when (it.code) {
            0 -> {
            }
            -2 -> throw LoginExpiredException() //登录过期
            else -> throw ApiException(it.msg ?: "") //接口错误
        }
        when (it.data) {
            is OrderBean -> {
                // isTrimEmpty treats null and whitespace-only as empty, so a blank serverdatetime
                // leaves the order's own value untouched.
                if (!StringUtils.isTrimEmpty(it.serverdatetime)) {
                    (it.data as OrderBean).serverdatetime = it.serverdatetime
                }
            }
        }

        if (it.data == null && (OrderBean::class.java).simpleName == "String") {
            //String 用来代替没有数据返回的情况
            @Suppress("UNCHECKED_CAST")
            it.data = "" as OrderBean
        }
        // A null payload yields a fresh default OrderBean, which keeps the result non-null as
        // RxJava 2's map requires.
        return it.data ?: OrderBean()
    }
}
