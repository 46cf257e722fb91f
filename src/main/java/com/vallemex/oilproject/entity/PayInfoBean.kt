package com.vallemex.oilproject.entity

import java.io.Serializable

class PayInfoBean : Serializable {
    var TotalFee: Double? = 0.0
    var OutOrderNo: String? = null
    var Message: String? = null
    var AlipayParam: String? = null
    var Status = false
    var PayStatus = 0
    var PayParam: PayParamBean? = null
    var TransactionId: String? = null

    /**
     * This must stay Serializable, or serializing a PayInfoBean with a non-null PayParam fails.
     */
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
