/*
 * Mutable, Serializable station record with location, rating, order count, distance, price and
 * platform activities.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Only site_show_infor and platform_activity lack defaults, so every construction must supply both
 * of them.
 */
data class StationBean(
        var id: Int = 0,
        var oil_brand_id: Int = 0,
        var name: String = "",
        var address: String = "",
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var site_star: Double = 0.0,
        var ordercount: Int = 0,
        var pointdistance: Double = 0.0,
        var nearestsite: Int = 0,
        var site_show_infor: String,
        var price: String = "",
        var platform_activity: List<OilActivity>) : Serializable
