/*
 * Unwraps the id-number response into its String payload. Code 0 returns the data, -2 throws
 * LoginExpiredException, and every other code throws ApiException with msg, or an empty message
 * when msg is null.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * set_id_number
 */
object SetIdNumberMapper : Function<BaseBean<String>, String> {
    override fun apply(bean: BaseBean<String>): String {
        when (bean.code) {
            0 -> run {
                val t: Any? = bean.data
                if (!StringUtils.isTrimEmpty(bean.serverdatetime)) {
                    if (t is OrderBean) {
                        t.serverdatetime = bean.serverdatetime
                    }
                }
                // This test is always true for String, so a success with null data is returned as
                // an empty string and the !! below does not throw.
                if (bean.data == null && String::class.java.simpleName == "String") {
                    bean.data = ""
                }
                return bean.data!!
            }

            -2 -> throw LoginExpiredException()
            else -> throw ApiException(bean.msg ?: "")
        }
    }
}
