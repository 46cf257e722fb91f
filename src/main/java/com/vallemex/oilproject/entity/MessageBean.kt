/*
 * Holds one message record as mutable, Java-serializable properties named in snake_case; text
 * fields start null and numbers start at 0, so an absent number cannot be told from a real 0.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

class MessageBean : Serializable {
    var add_time: String? = null
    var audit_do_user_id = 0
    var audit_status = 0
    var audit_time: String? = null
    var content: String? = null
    var do_user_id = 0
    var from_user_id = 0
    var get_user_count = 0
    var id = 0
    var image: String? = null
    var is_delete = 0
    var is_read = 0
    var link_url: String? = null
    var message_time: String? = null
    var publish_time: String? = null
    var publish_type = 0
    var read_user_count = 0
    /**
     * Left untyped, so callers must check its runtime type before using it.
     */
    var receiver_list: Any? = null
    var receiver_role_id = 0
    var receiver_type = 0
    var show_time: String? = null
    var summary: String? = null
    var title: String? = null
    var type = 0
    var user_id = 0
    var valid_time: String? = null

}
