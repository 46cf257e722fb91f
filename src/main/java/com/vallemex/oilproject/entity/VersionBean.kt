/*
 * Serializable record whose strings default to empty, except note, which defaults to null, and
 * whose integers default to zero.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class VersionBean(
    var type: Int = 0,
    var version_code: Int = 0,
    var version_name: String? = "",
    var note: String? = null,
    var create_time: String? = "",
    var add_user_id: Int = 0,
    var url: String? = "",
    var is_must_update: Int = 0
):Serializable
