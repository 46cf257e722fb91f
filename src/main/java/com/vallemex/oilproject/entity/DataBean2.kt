package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * @program: ProjectDemo
 * @ClassName: DataBean2
 * @Description: java类作用描述 油站列表详情
 */
data class DataBean2 (
    var total : Int = 0,
    var rows : List<StationBean>? = null
) : Serializable
