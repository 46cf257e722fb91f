package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * @program: ProjectDemo
 * @ClassName: DataNewBean
 * @Description: java类作用描述 返回新的数据类型
 */
data class DataNewBean<E>(
    var total_count: Int = 0,
    var total_page_count: Int = 0,
    var list: List<E>? = null, //列表
    var withdrawalsmessage: String? = null, //提现到公众号,订阅通知
) : Serializable
