/*
 * Describes one reason entry with a value, display text and sort order; equality compares all
 * seven properties.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class NoConfirmReasonBean(
    var name: String? = null,
    var category: String? = null,
    var value: Int = 0,
    var text: String? = null,
    var sort_order: Int = 0,
    var desc: Any? = null,
    var ext: Any? = null
) : Serializable
