package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * @ClassName: FundListBean
 * @Description:  零钱明细列表
 */
data class FundListBean(
    var pageList: List<PageListBean>? = null,
    var sum_coin: SumCountBean? = null, // 统计
) : Serializable
