package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * @ClassName: FundBean
 * @Description: 零钱明细
 */
class FundBean : Serializable {
    var user_id = 0
    var mobile: String? = null
    var amt = 0.0
    /**
     * Type codes are whole numbers held as a Double, so compare with 1.0, not an Int literal.
     */
    var type = 0.0       // 类型(1:充值 2:返现提现+ 3:现金提现- 4:红包+ 5:提卡 6:充值返现 7:用卡 8:权益提现 9:签到奖励)
    var balance_before = 0.0
    var balance_after = 0.0
    var org_amt = 0.0
    var amt_type = 0
    var amt_after_reduce = 0.0
    var note: String? = null
    var create_time: String? = null
    var id = 0
    var related_id = 0
}
