/*
 * Serializable data class for one comment: mobile, star rating, text, time, head image and site
 * name.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class CommentBean(var mobile: String? = null, var star: Int = 0,var content: String? = null,var create_time: String? = null
                       ,  var head_image: String? = null
                       , var sitename: String? = null):Serializable
