/*
 * Unwraps a BaseBean<CouponBean> response: code 0 returns the data, -2 throws
 * LoginExpiredException, and every other code throws ApiException with msg or an empty string.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object AuthcouponResultMapper : Function<BaseBean<CouponBean>, CouponBean?> {
    override  fun apply(it: BaseBean<CouponBean>): CouponBean? {
        when (it.code) {
            0 -> {
                val t: Any? = it.data
                // A non-blank serverdatetime (isTrimEmpty counts null and whitespace-only as
                // blank) is copied onto the payload only when that payload is an OrderBean.
                if (StringUtils.isTrimEmpty(it.serverdatetime).not() && t is OrderBean) {
                    t.serverdatetime = it.serverdatetime
                }
                if (it.data == null && CouponBean::class.java.simpleName == "String") {
                    it.data = "" as CouponBean
                }
                // Missing data becomes CouponBean(type = 0), so the stream never carries null.
                return it.data ?: CouponBean(type = 0)
            }
            -2 -> throw LoginExpiredException()
            else -> throw ApiException(it.msg ?: "")
        }
    }
}
