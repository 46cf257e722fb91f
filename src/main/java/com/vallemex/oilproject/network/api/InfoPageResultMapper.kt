package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.PageInfoBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

object InfoPageResultMapper : Function<BaseBean<PageInfoBean>, PageInfoBean> {

    override fun apply(it: BaseBean<PageInfoBean>): PageInfoBean? {
        // -2: login expired, 0: success
        if (it.code == -2) throw LoginExpiredException()
        // Follows the -2 check so expiry never becomes a plain ApiException; a null msg gives an
        // empty message.
        if (it.code != 0) throw ApiException(it.msg ?: "")
        if (!StringUtils.isTrimEmpty(it.serverdatetime)) {
            val obj: Any? = it.data
            if (obj is OrderBean) {
                obj.serverdatetime = it.serverdatetime
            }
        }
        // Missing String payloads become an empty string
        if (it.data == null && PageInfoBean::class.java.simpleName == "String") {
            it.data = "" as PageInfoBean?
        }
        // A successful null payload becomes an empty PageInfoBean, since RxJava 2 map rejects
        // null results.
        return it.data ?: PageInfoBean()
    }

}
