/*
 * Turns a BaseBean<PayMoneyBean> reply into its payload or an exception, and
 * ReadyPayMoneyResultTransformer applies it to each reply.
 */
package com.vallemex.oilproject.network.api

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.entity.BaseBean
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.PayMoneyBean
import com.vallemex.oilproject.network.ApiException
import com.vallemex.oilproject.network.LoginExpiredException
import io.reactivex.functions.Function

/**
 * 准备支付返回结果数据判断映射
 */
object ReadyPayMoneyResultMapper : Function<BaseBean<PayMoneyBean>, PayMoneyBean> {
    override fun apply(it: BaseBean<PayMoneyBean>): PayMoneyBean? {
        // Code -2 throws LoginExpiredException and 0 returns data. Any other code throws
        // ApiException with msg or "", so code 3 with a null msg gives ApiException(""). Thrown
        // errors reach the subscriber's onError.
        when (it.code) {
        //登录失效
            -2 -> throw LoginExpiredException()

        //操作成功
            0 -> {
                //服务器时间写入订单
                if (!StringUtils.isTrimEmpty(it.serverdatetime) && (it.data as Any?) is OrderBean) {
                    (it.data as OrderBean).serverdatetime = it.serverdatetime
                }

                //String 类型的空数据置为空字符串
                if (it.data == null && PayMoneyBean::class.java.simpleName == "String") {
                    it.data = "" as PayMoneyBean
                }

                //返回无错误的数据
                return it.data ?: PayMoneyBean()
            }

        //操作失败
            else -> throw ApiException(it.msg ?: "");
        }
    }
}
