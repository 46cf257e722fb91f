/*
 * Validates a BaseBean<String> response and extracts its string data as an RxJava map function.
 * Only code 0 succeeds, and missing data is normalised to an empty string.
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
object CollectionSiteResultMapper : Function<BaseBean<String>, String> {
    override fun apply(it: BaseBean<String>): String? {
        // -2 is the login-expired code. Every other non-zero code throws ApiException with msg, or
        // with "" when msg is null.
        when (it.code) {
            0 -> {
            }
            -2 -> throw LoginExpiredException() //登录过期

            else -> throw ApiException(it.msg ?: "") //接口错误
        }
        when (it.data as Any?) {
            is OrderBean -> {
                // A null or blank serverdatetime is skipped, so the payload keeps its existing
                // time.
                if (!StringUtils.isTrimEmpty(it.serverdatetime)) {
                    (it.data as OrderBean).serverdatetime = it.serverdatetime
                }
            }
        }

        // Returning null from map would fail the stream in RxJava 2, so a null payload becomes ""
        // here.
        if (it.data == null && (String::class.java).simpleName == "String") {
            //String 用来代替没有数据返回的情况
            it.data = ""
        }
        return it.data
    }
}
