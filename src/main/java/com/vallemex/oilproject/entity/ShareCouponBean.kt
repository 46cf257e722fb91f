/*
 * Immutable pair of a share code and its link.
 */
package com.vallemex.oilproject.entity

data class ShareCouponBean(val share_code: String, val share_link: String)
