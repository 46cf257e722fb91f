/*
 * All four fields are nullable but start at zero, so null appears only if assigned.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class SumCountBean : Serializable {
    var account_coin:Double?=0.0
    var use_coin:Double?=0.0
    var sum:Double?=0.0
    var count:Int?=0
}
