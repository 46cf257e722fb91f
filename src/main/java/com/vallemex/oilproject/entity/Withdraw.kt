/*
 * Plain pair of two strings, each empty by default, with no Serializable marker.
 */
package com.vallemex.oilproject.entity

data class Withdraw(
    var amt: String = "",
    var use: String = ""

)
