/*
 * Turns a BaseBean<VersionBean> response into its payload for an RxJava map step: code 0 returns
 * the data, -2 throws LoginExpiredException, and any other code throws ApiException with msg or an
 * empty string.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.VersionBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object AppversionResultMapper : Function<BaseBean<VersionBean>, VersionBean?> {
    override  fun apply(it: BaseBean<VersionBean>): VersionBean? {
        when (it.code) {
            0 -> {
                val t: Any? = it.data
                if (StringUtils.isTrimEmpty(it.serverdatetime).not() && t is OrderBean) {
                    t.serverdatetime = it.serverdatetime
                }
                if (it.data == null && VersionBean::class.java.simpleName == "String") {
                    it.data = "" as VersionBean
                }
                // Null data falls back to VersionBean(), so the result is never null, as RxJava 2
                // map requires.
                return it.data ?: VersionBean()
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
    }
}
