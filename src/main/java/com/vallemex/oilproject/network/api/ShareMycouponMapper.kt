/*
 * Unwraps a BaseBean<ShareCouponBean> response. Code -2 throws LoginExpiredException, and any
 * other nonzero code throws ApiException with msg or an empty string. Code 0 returns the coupon
 * payload.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.ShareCouponBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException

import io.reactivex.functions.Function

object ShareMycouponMapper: Function<BaseBean<ShareCouponBean>, ShareCouponBean> {

    override fun apply(it: BaseBean<ShareCouponBean>): ShareCouponBean? {
        // This is checked ahead of the nonzero test, since -2 would otherwise be caught there as a
        // generic ApiException.
        if (it.code == -2) {
            //此错误表示登录已失效
            throw LoginExpiredException()
        }
        if (it.code != 0) {
            //将接口非0判定为逻辑错误
            throw ApiException(it.msg ?: "")
        }
        val orderBean: Any? = it.data
        // The server time is copied only if the payload is an OrderBean and serverdatetime is not
        // blank.
        if (!StringUtils.isTrimEmpty(it.serverdatetime) && orderBean is OrderBean) {
            orderBean.serverdatetime = it.serverdatetime
        }
        if (it.data == null && ShareCouponBean::class.java.simpleName == "String")
            it.data =  "" as ShareCouponBean
        // A null payload falls back to a ShareCouponBean built from two empty strings, so a
        // success never emits null.
        return it.data ?: ShareCouponBean("", "")
    }
}
