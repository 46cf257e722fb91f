/*
 * Serializable mutable record of one car: model ids, mileage, fuel and money totals, all
 * defaulting to zero or null.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class CarListBean : Serializable {
    var avg_oil_wear: Double = 0.0
    var brand_id: Int = 0
    var car_mileage: Double = 0.0
    var car_name: String? = null
    var create_time: String? = null
    var form_id: Int = 0
    var form_name: String? = null
    var id: Int = 0
    /**
     * The Boolean isSelect and the Int is_selected are separate fields that nothing here keeps in
     * step.
     */
    var isSelect: Boolean = false
    var is_selected: Int = 0
    var mileage_oil_wear: Double = 0.0
    var series_id: Int = 0
    var series_name: String? = null
    var sum_mileage: Double = 0.0
    var tank_capacity: Double = 0.0
    var total_money: Double = 0.0
    var total_oil_wear: Double = 0.0
    var user_id: Int = 0
}
