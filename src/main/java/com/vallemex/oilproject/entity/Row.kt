/*
 * Holds one message row with its title, summary, content, read flag and show time.
 */
package com.vallemex.oilproject.entity

data class Row(
    val content: String,
    val id: Int,
    val is_read: Int,
    val link_url: Any,
    val summary: String,
    val show_time: String,
    val title: String
)
