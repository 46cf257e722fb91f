/*
 * Reduces a share-link envelope to its ShareBean. It throws LoginExpiredException when the code is
 * -2, and ApiException with msg (or an empty message) for any other non-zero code.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.ShareBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * Stateless object shared by every MySharelinkHandleResult.
 */
object MySharelinkHandleResultMapper : Function<BaseBean<ShareBean>, ShareBean> {
    override fun apply(baseBean: BaseBean<ShareBean>): ShareBean? {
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
            if ("String" == ShareBean::class.java.simpleName) {
                baseBean.data = "" as ShareBean
            }
        }
        // If the payload is missing after a successful code, a new ShareBean is emitted so map
        // never yields null.
        return baseBean.data ?: ShareBean()
    }
}
