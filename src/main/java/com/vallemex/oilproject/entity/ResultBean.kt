package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Outcome of a welfare action: code "success" when done; status for the real-name check (1 =
 * verified).
 */
data class ResultBean(
    var code: String = "",
    var status: Int = 0
) : Serializable
