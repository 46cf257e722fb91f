package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.AllCarBean
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * Code 0 returns the AllCarBean. -2 throws LoginExpiredException. Any other code throws
 * ApiException with msg, or "" when msg is null.
 */
object GetAllCarResultMapper: Function<BaseBean<AllCarBean>, AllCarBean> {
    override fun apply(baseBean: BaseBean<AllCarBean>): AllCarBean? {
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
        } else if (baseBean.data == null && AllCarBean::class.java.simpleName == "String") {
            // AllCarBean's simple name is not "String", so this branch does not run; null data
            // is returned as an empty AllCarBean below, since RxJava 2 map rejects null.
            baseBean.data = "" as AllCarBean
        }

        return baseBean.data ?: AllCarBean()
    }
}
