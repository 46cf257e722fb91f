/*
 * Serializable pair of nullable strings, both null unless set.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class UploadBean(
    var file_server_url: String? = null,
    var file_server_key: String? = null
):Serializable
