/*
 * Holds one discount activity record. It is Serializable so it can be passed whole, and only
 * product_type_name, is_checked and is_enabled can change after creation.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class ActivityBean(
        var product_type_name: String? = null,
        val discount_type: Int,
        val discount_value: Double,
        val id: Int,
        val immediately_value: Double,
        var is_checked: Boolean,
        var is_enabled: Boolean,
        val limit_min_spend_money: Double,
        val max_discount_value: Double,
        val note: String,
        val platform_activity_amt: Double,
        val platform_activity_title: Any,
        val platform_discount_value: Int,
        val product_type_id: Int
) : Serializable
