/*
 * Holds coupon counts by state plus the total amount of lost coupons.
 */
package com.vallemex.oilproject.entity

class CouponCountBean {
    //今日过期优惠券数量
    var expire_count:Int=0

    //当前可用优惠券
    var can_use_count:Int=0

    //无效优惠券
    var used_count:Int=0

    //失效优惠券总金额
    var lose_coupon_amout:Double=0.0

}
