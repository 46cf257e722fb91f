/*
 * Same envelope shape as BaseBean, but the payload is a nullable list of E.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class BaseListBean<E>(
        var code: Int = 0,
        var msg: String? = null,
        var data: List<E>? = null,
        var serverdatetime: String? = null) : Serializable
