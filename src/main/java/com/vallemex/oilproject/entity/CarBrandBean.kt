/*
 * Serializable mutable holder for a brand's id, sort order, name and trademark.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class CarBrandBean : Serializable {
    var id: Int = 0
    var sort_order: Int = 0
    var bland_name: String? = null
    var trademark: String? = null
}
