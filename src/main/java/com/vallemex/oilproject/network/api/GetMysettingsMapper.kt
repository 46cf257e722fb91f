/*
 * Turns the settings response envelope into the value an RxJava map step emits. Code 0 yields the
 * SettingsBean payload, -2 throws LoginExpiredException, and any other code throws ApiException
 * with the server message. Because it throws instead of returning, failures leave the stream
 * through onError.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.SettingsBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * get_mysettings
 */
object GetMysettingsMapper : Function<BaseBean<SettingsBean>, SettingsBean> {
    override fun apply(bean: BaseBean<SettingsBean>): SettingsBean {
        // Only the code decides the outcome, and msg is read only on failure. A null msg still
        // gives an ApiException, with an empty message.
        when (bean.code) {
            0 -> run {
                val t: Any? = bean.data
                if (!StringUtils.isTrimEmpty(bean.serverdatetime)) {
                    if (t is OrderBean) {
                        t.serverdatetime = bean.serverdatetime
                    }
                }
                // SettingsBean's simple name is never "String"; null data gives settings with
                // nothing set (has_been_set 0).
                if (bean.data == null && SettingsBean::class.java.simpleName == "String") {
                    bean.data = "" as SettingsBean?
                }
                return bean.data ?: SettingsBean(0, 0, 0, 0, "", 0, 0, 0)
            }

            -2 -> throw LoginExpiredException()
            else -> throw ApiException(bean.msg ?: "")
        }
    }
}
