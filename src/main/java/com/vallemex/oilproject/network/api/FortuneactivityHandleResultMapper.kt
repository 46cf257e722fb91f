/*
 * Maps the fortune-activity status envelope to its GiftStateBean. Code 0 passes the payload
 * through and code -2 becomes LoginExpiredException. Any other code becomes ApiException carrying
 * msg, or an empty text when msg is null.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.GiftStateBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object FortuneactivityHandleResultMapper : Function<BaseBean<GiftStateBean>, GiftStateBean> {
    override fun apply(baseBean: BaseBean<GiftStateBean>): GiftStateBean? {
        when (baseBean.code) {
            -2 -> throw LoginExpiredException()
            // serverdatetime is written only into payloads that are OrderBean at runtime, and a
            // blank time skips the copy.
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
            if ("String" == GiftStateBean::class.java.simpleName) {
                baseBean.data = "" as GiftStateBean
            }
        }
        // Falling back to a new GiftStateBean keeps null out of the stream.
        return baseBean.data ?: GiftStateBean()
    }
}
