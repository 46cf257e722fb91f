/*
 * Generic wrapper carrying a code, message, optional DataNewBean payload typed by E, and a server
 * time string.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class BaseListWithPageNewBean<E>(var code: Int = 0,
                                      var msg: String? = null,
                                      var data: DataNewBean<E>? = null,
                                      var serverdatetime: String? = null) : Serializable
