package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * A withdrawal channel the server offers ("3" = Alipay).
 */
data class CashWithdrawalChannelBean(
    var id: String = "",
    var name: String? = null
) : Serializable
