/*
 * pay_mobile and pay_time must be supplied; both amounts default to 0.0.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class StationOrderBean(
    var pay_mobile: String,
    var pay_time: String,
    var reduce_amt:Double=0.0,
    var pay_amt:Double=0.0
) : Serializable
