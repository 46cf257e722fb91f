/*
 * Envelope whose payload is a nullable list of DataBean<E> entries rather than bare E items.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class BaseListWithPageBean<E>(
        var code: Int = 0,
        var msg: String? = null,
        var data: List<DataBean<E>>? = null,
        var serverdatetime: String? = null) : Serializable
