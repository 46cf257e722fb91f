/*
 * Pairs an average with a nullable list of nested oil records carrying counts, amounts and date
 * text.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class OilWearBean : Serializable {
    var avg: Double = 0.0
    var list: List<ListBean>? = null

    class ListBean : Serializable {
        var count: Int = 0
        var oil_count: Double = 0.0
        var oil_time: String? = null
        var oil_value: Double = 0.0
        var yearMonth: String? = null
        var monthDay: String? = null
        /**
         * Starts at 1, unlike the other counters here, which start at 0.
         */
        var dayCount = 1
    }
}
