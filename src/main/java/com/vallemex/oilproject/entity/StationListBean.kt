/*
 * Data class pairing a nullable DataBean2 list with market_price; equals compares both fields.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class StationListBean(
    var pageList: List<DataBean2>?=null,
    var market_price: Double=0.0
):Serializable
