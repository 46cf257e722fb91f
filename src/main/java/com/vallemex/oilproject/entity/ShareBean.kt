package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Share content for an H5 page or a shared link (title, text, image, target url).
 */
data class ShareBean(
    var share_title: String = "",
    var share_desc: String = "",
    var share_imgurl: String = "",
    var share_url: String = ""
) : Serializable
