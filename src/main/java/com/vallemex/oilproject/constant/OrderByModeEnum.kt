/*
 * Sort orders, each carrying the mode string that Constant's sort maps use.
 */
package com.vallemex.oilproject.constant

enum class OrderByModeEnum(val mode: String) {
    PRICE("price"), DISTANCE("distance")

}
