package com.vallemex.oilproject.entity

/**
 * One point of a line chart: its value and the x-axis label under it.
 */
data class LineChartBean(
    var value: Float,
    var label: String?
)
