package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * A city welfare activity of the welfare centre list.
 */
data class WelfareCentreBean(
    var id: Int = 0,
    var title: String? = null,
    var start_time: String? = null,
    var end_time: String? = null,
    var image: String = "",
    var is_out_of_time: Int = 0  //0 未过期
) : Serializable
