/*
 * Serializable mutable holder linking a series id and name to its brand_id.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class CarSeriesBean : Serializable {
    var brand_id: Int = 0
    var id: Int = 0
    var series_name: String? = null
}
