/*
 * Generic envelope of status code, message, server time and a nullable payload E; serializing
 * fails unless the payload is serializable.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class BaseBean<E>(var code: Int = 0,
                  var msg: String? = null,
                  var data: E? = null,
                  var serverdatetime: String? = null) : Serializable
