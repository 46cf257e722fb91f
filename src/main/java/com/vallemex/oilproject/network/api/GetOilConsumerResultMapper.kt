package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OilWearBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * Code 0 returns the OilWearBean. -2 throws LoginExpiredException. Any other code throws
 * ApiException with msg, or "" when msg is null.
 */
object GetOilConsumerResultMapper : Function<BaseBean<OilWearBean>, OilWearBean> {
    override fun apply(baseBean: BaseBean<OilWearBean>): OilWearBean? {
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
        } else if (baseBean.data == null && OilWearBean::class.java.simpleName == "String") {
            // This branch applies only to types named String; for OilWearBean a null data is
            // returned as an empty OilWearBean below, since RxJava 2 map rejects null.
            baseBean.data = "" as OilWearBean
        }

        return baseBean.data ?: OilWearBean()
    }
}
