package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * A fuel gun (pump nozzle) of a station, as listed by payOilGunList.
 */
data class GunBean(
    var gun_id: Int? = null,
    var number: String? = null,          //枪号
    var product_type_name: String? = null //油品类型名称
) : Serializable
