/*
 * Serializable data holder whose every field has a default, so it can be built with no arguments.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class TagBean(
    var name: String? = null,
    var category: String? = null,
    var value: Int = 0,
    var text: String? = null,
    var sort_order: Int = 0,
    var desc: String? = null,
    var ext: String? = null,
    var is_checked:Boolean = false
)  :Serializable
