/*
 * Immutable data holder of three non-null strings describing a bound user.
 */
package com.vallemex.oilproject.entity

data class BindUserInfoBean(val ali_user_id: String, val user_headimgurl: String, val user_nickname: String)
