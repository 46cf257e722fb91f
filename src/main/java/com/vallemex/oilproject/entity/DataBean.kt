/*
 * Generic Serializable page of rows with total count and read flag.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class DataBean<E>(var total:Int=0, var rows:List<E>?=null, var is_read:Int=0):Serializable
