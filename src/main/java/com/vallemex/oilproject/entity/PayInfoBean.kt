/*
 * Holds a payment result (amount, order number, status flags) plus a nested set of parameter
 * strings, all mutable and Serializable.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class PayInfoBean : Serializable {
    /**
     * Nullable but defaults to 0.0, so an unset amount reads as zero.
     */
    var totalFee: Double? = 0.0
    var outOrderNo: String? = null
    var message: String? = null
    var alipayParam: String? = null
    var status = false
    var payStatus = 0
    var payParam: PayParamBean? = null
    var transactionId: String? = null

    class PayParamBean : Serializable {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var ppp: String? = null
        var sign: String? = null
        var timestamp: String? = null
    }
}
