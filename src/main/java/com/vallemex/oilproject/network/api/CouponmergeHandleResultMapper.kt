/*
 * Converts one coupon-merge envelope into the GiftCardBean the caller wants. It throws instead of
 * returning when the status code is not success, so RxJava delivers failures through onError.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * Stateless singleton, so every CouponmergeHandleResult shares the same instance.
 */
object CouponmergeHandleResultMapper : Function<BaseBean<GiftCardBean>, GiftCardBean> {
    override fun apply(baseBean: BaseBean<GiftCardBean>): GiftCardBean? {
        // Example: code -2 throws LoginExpiredException and code 0 continues. Code 5 with a null
        // msg throws ApiException with an empty message.
        when (baseBean.code) {
            -2 -> throw LoginExpiredException()
            0 -> if (!StringUtils.isTrimEmpty(baseBean.serverdatetime)) {
                val data: Any? = baseBean.data
                if (data is OrderBean) {
                    data.serverdatetime = baseBean.serverdatetime
                }
            }
            else -> throw ApiException(baseBean.msg ?: "")
        }
        // a missing String payload becomes an empty string
        if (baseBean.data == null) {
            if ("String" == GiftCardBean::class.java.simpleName) {
                baseBean.data = "" as GiftCardBean
            }
        }
        // A success without payload yields a new default GiftCardBean, so map never emits null.
        return baseBean.data ?: GiftCardBean()
    }
}
