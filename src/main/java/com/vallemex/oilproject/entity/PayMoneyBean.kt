/*
 * Carries site, gun, discount and amount values together as one serializable data object. It holds
 * no logic, so nothing here keeps the amounts consistent with each other.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every property is a var with a zero or null default, so an empty instance can be built and
 * filled in later. Equality and hashCode cover all of the fields.
 */
data class PayMoneyBean(
    var site_id: Int=0,
    var gun_id: Int=0,
    var mobile: String?=null,
    var discount_id: Int=0,
    var vouchers: String?=null,
    var market_price: Double=0.0,
    var org_oil_litre: Double=0.0,
    var price: Double=0.0,
    var org_amt: Double=0.0,
    var platform_discount_price: Double=0.0,
    var oil_site_discount_price: Double=0.0,
    var amt_before_reduce: Double=0.0,
    var platform_reduce_amt: Double=0.0,
    var site_activity_amt: Double=0.0,
    var site_direct_cut_amt: Double=0.0,
    var site_reduce_amt1: Double=0.0,
    var site_reduce_amt2: Double=0.0,
    var site_reduce_amt: Double=0.0,
    var reduce_total_amt: Double=0.0,
    var amt_after_reduce: Double=0.0,
    var voucher_amt: Double=0.0,
    var pay_amt: Double=0.0,
    var real_pay_amt: Double=0.0,
    var coupon_amt: Double=0.0,
    var coin_amt: Double=0.0,
    var real_coin_amt: Double=0.0,
    var platform_activity_amt: Double=0.0
):Serializable
