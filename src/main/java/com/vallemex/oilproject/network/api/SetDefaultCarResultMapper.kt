/*
 * Unwraps the set-default-car reply. Only code 0 returns data; -2 throws LoginExpiredException,
 * and other codes throw ApiException with msg or an empty text.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object SetDefaultCarResultMapper: Function<BaseBean<String>, String> {
    override fun apply(baseBean: BaseBean<String>): String? {
        when (baseBean.code) {
            0 -> {
                // nothing
            }
            -2 -> throw LoginExpiredException()
            else -> throw  ApiException(baseBean.msg ?: "")
        }

        //把 serverdatetime 写入 OrderBean 类型的 Data
        //Data 为空且类型为 String 时置为空串
        if (!StringUtils.isTrimEmpty(baseBean.serverdatetime)
            && (baseBean.data as Any?) is OrderBean) {
            (baseBean.data as OrderBean).serverdatetime = baseBean.serverdatetime
        } else if (baseBean.data == null && String::class.java.simpleName == "String") {
            // Any null data becomes "" here, because String's simple name always equals "String";
            // this keeps the map result non-null.
            baseBean.data = ""
        }

        return baseBean.data
    }
}
