package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Read state of one message type.
 */
data class IsMessageReadBean(
    var type: String? = null,
    var is_read: Int = 0
) : Serializable
