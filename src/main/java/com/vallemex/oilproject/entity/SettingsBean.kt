/*
 * Immutable, Serializable holder for message-push flags and the default map, oil and site-sort
 * choices.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

data class SettingsBean(
    val accept_msg_push: Int,
    val accept_msg_push_activity: Int,
    val accept_msg_push_coupontime: Int,
    val accept_msg_push_info: Int,
    val default_map: String,
    val default_oil: Int,
    val default_site_sort: Int,
    val has_been_set: Int
) : Serializable
