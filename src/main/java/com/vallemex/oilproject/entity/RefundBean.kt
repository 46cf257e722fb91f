/*
 * Holds one refund record as a plain value with mutable properties, so callers can fill or change
 * fields one by one after creating it. As a data class, its equality, hash code, copy and toString
 * cover every constructor property.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM also gets a no-argument constructor. Serializing an
 * instance succeeds only if the runtime values in the Any? fields are themselves serializable.
 */
data class RefundBean(
    var id: Int = 0,
    var user_id: Int = 0,
    var merchant_id: Int = 0,
    var site_id: Int = 0,
    var order_type: Int = 0,
    var order_id: Int = 0,
    var order_no: String? = null,
    var pay_method: Int = 0,
    var pay_order_no: Any? = null,
    var refund_amt: Double = 0.0,
    var refund_status: Int = 0,
    var create_by_type: Int = 0,
    var create_by_admin_user_id: Int = 0,
    var create_time: String? = null,
    var apply_reason: Int = 0,
    var apply_note: String? = null,
    var is_auto_refund_on_expire_time: Int = 0,
    var auto_refund_expire_time: String? = null,
    var audit_status: Int = 0,
    var audit_do_time: Any? = null,
    var audit_do_merchant_user_id: Int = 0,
    var audit_do_note: Any? = null,
    var refund_time: Any? = null,
    var do_refund_user_type: Int = 0,
    var do_refund_merchant_user_id: Int = 0,
    var do_refund_admin_user_id: Int = 0,
    var now_date: String? = null,
    var product_type_name: String? = null,
    var org_amt: Double = 0.0,
    var coupon_amt: Double = 0.0,
    var voucher_amt: Double = 0.0,
    var pay_amt: Double = 0.0,
    var settlement_amt: Double = 0.0,
    var gun_number: String? = null,
    var mobile: String? = null
) : Serializable
