/*
 * Holds one advertisement record as a serializable data class; equals, hashCode, copy and toString
 * cover all thirteen properties.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and unset strings
 * stay null.
 */
data class AdBean(var id: Int = 0,
                  var advert_id: Int = 0,
                  var title: String? = null,
                  var image: String? = null,
                  var flash: String? = null,
                  var small_image: String? = null,
                  var url: String? = null,
                  var target: String? = null,
                  var sort_order: Int = 0,
                  var sub_title: String? = null,
                  var sub_image: String? = null,
                  var site_id: Int = 0,
                  var text: String? = null) : Serializable
