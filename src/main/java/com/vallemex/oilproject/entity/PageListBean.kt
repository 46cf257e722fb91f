/*
 * Pairs a total count with a list of FundBean rows.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class PageListBean(
    var total: Int = 0,
    var rows: List<FundBean>? = null
) : Serializable
