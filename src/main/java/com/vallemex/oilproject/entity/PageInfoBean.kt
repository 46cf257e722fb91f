/*
 * Holds one page's record as mutable, nullable properties with defaults, so it can be built
 * without arguments and passed whole through Java serialization.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class PageInfoBean(
    var id: Int = 0,
    var site_id: Int = 0,
    var code: String? = null,
    var page_type: Int = 0,
    var content: String? = null,
    var think_group: Any? = null,
    var think_module: Any? = null,
    var think_action: Any? = null,
    var page_title: String? = null,
    var seo_keywords: String? = null,
    var seo_description: String? = null,
    var remark: String? = null,
    var css: String? = null,
    var name: String? = null,
    var summary: String? = null,
    var image: String? = null,
    var name_en: String? = null,
    var banner_image: String? = null,
    var banner_image_mobile: String? = null
) : Serializable
