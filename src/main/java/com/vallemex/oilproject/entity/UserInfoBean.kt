/*
 * Holds one user's account, balance, verification, binding and notification settings as a single
 * mutable record with no behaviour of its own. Every property has a default, so an instance can be
 * built with no arguments and then filled in field by field. Because it implements Serializable,
 * the whole record can be written out and read back through Java serialization.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, so two
 * instances are equal only when all of them match, token and balances included. Most text fields
 * default to null, but plate_number and the wx_ and ali_ strings default to an empty string. The
 * Int flags use the 0/1 scheme noted on them, and amounts are Double with a 0.0 default. copy()
 * passes Any? values by reference, and serializing throws NotSerializableException if any Any?
 * field holds a non-serializable object.
 */
data class UserInfoBean(
    var token: String? = null,
    /**
     * 会员uuid
     */
    var uuid: String? = null,
    var expire_time: String? = null,
    var balance: Double = 0.0,//余额
    var score_balance: Double = 0.0,
    var growth_level: Int = 0,
    var growth_value: Int = 0,
    var growth_level_name: String? = null,
    var reduce: Double = 0.0,//邀请会员金额
    var voucher: Double = 0.0,//运营商金额
    var coupon: Double = 0.0,//优惠券
    var id: Int = 0,
    var site_id: Int = 0,
    /**
     * 会员注册方式
     */
    var regist_type: Int = 0,
    var suggest_by: Int = 0,
    /**
     * 推荐商家
     */
    var suggest_merchant_id: Int = 0,
    /**
     * 推荐油站
     */
    var suggest_oil_site_id: Int = 0,
    /**
     * 推荐此用户的用户id
     */
    var suggest_user_id: Int = 0,
    var role_id: Int = 0,
    var username: Any? = null,
    var nickname: String? = null,
    var mobile: String? = null,
    var password: Any? = null,
    var email: Any? = null,
    var qq: Any? = null,
    var weixin: Any? = null,
    var login_time: Any? = null,
    var login_ip: Any? = null,
    var status: Int = 0,
    var forbid_reason: Any? = null,
    var forbid_do_user_id: Int = 0,
    var forbid_time: Any? = null,
    var is_auth: Int = 0,
    var auth_status: Int = 0,
    var auth_commit_time: Any? = null,
    var auth_refuse_reason: Any? = null,
    var auth_do_user_id: Int = 0,
    var auth_do_time: Any? = null,
    var service_user_id: Int = 0,
    var register_time: Any? = null,
    var name: String? = null,
    var sex: Int = 0,
    var job: Any? = null,
    var subject: Any? = null,
    /**
     * 是否认证： 1：是， 0否
     */
    var is_mobile_validate: Int = 0,
    var is_email_validate: Int = 0,
    var head_image: String? = null,
    var birthday: Any? = null,
    var id_number: Any? = null,
    var address: Any? = null,
    var plate_number: String? = "",
    var finance_is_bind_bank: Int = 0,
    var finance_bank_name: Any? = null,
    var finance_bank_branch: Any? = null,
    var finance_bank_account: Any? = null,
    var finance_bank_holder_name: Any? = null,
    var profile_tags: Any? = null,
    var profile_personal_signature: Any? = null,
    /**
     * 是否绑定微信： 1： 是， 0否
     */
    var is_bind_weixin: Int = 0,
    var weixin_account_id: Int = 0,
    var weixin_open_id: Any? = null,
    var open_id: String? = null,
    var pay_password: Any? = null,
    var profile_oil_product_type_id: Int = 0,
    /**
     * 操作员角色（超级管理员、其他角色)
     */
    var site_user_role: String? = null,
    /**
     * 下班时间
     */
    var off_duty_time: String? = null,
    /**
     * 金币余额
     */
    var coin_balance: Double = 0.0,
    /**
     * 是否开启系统消息通知：0：关闭，1：开启
     */
    var config_is_draw_affiche: Int = 0,
    /**
     * 是否活动通知：0：关闭，1：开启
     */
    var config_is_draw_activity: Int = 0,
    /**
     * 是否开启卡券通知：0：关闭，1：开启
     */
    var config_is_coupon_notice: Int = 0,
    //当前绑定的微信昵称
    var wx_nickname: String = "",
    //当前绑定的微信头像
    var wx_headimgurl: String = "",
    /**
     * 支付宝绑定昵称
     */
    var ali_nickname: String = "",
    /**
     * 支付宝绑定头像
     */
    var ali_head_img: String = "",
    /**
     * 支付宝是否绑定
     * 0是未绑定，1是已绑定
     */
    var ali_bind_status:Int = 0
):Serializable
