/*
 * Serializable holder that groups the discount options returned together: coupons, gift cards, VIP
 * cards, CMS activities and a coin amount.
 */
package com.vallemex.oilproject.entity

import java.io.Serializable

/**
 * The lists start empty but are nullable, so readers must still handle null.
 */
data class DiscountBean(
    var coupon_normal: List<CouponBean>? = ArrayList(), //优惠券
    var coupon_model4: List<GiftCardBean>? = ArrayList(), //礼品卡
    var coupon_vip: List<VipCard>? = ArrayList(), //vip 领取卡
    var platform_activity: List<ActivityBean>? = ArrayList(), //cms活动
    var coin_amt: String? = null
) : Serializable
