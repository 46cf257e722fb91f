/*
 * Holds one coupon's fields and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens all 22 properties in declaration order. The secondary constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order, so both lists must
 * change together.
 */
package com.vallemex.oilproject.entity

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * type is the only property without a default, so every direct construction must supply it.
 * is_enabled and is_checked are var, so a screen can toggle them and the new values survive
 * parcelling.
 */
data class CouponBean (

    var name:String ?=null,
    //折扣类型Id
    var discount_type:Int =0,
    //-abs(优惠券面值)
    var face_value:Double=0.0,
    //使用条件：未达到该金额时提示的优惠
    var discount_value:Double=0.0,
    //使用条件：最小消费金额
    var limit_min_spend_money:Double=0.0,
    //优惠券id
    var coupon_id:Int=0,
    //有效开始时间
    var valid_start_time:String?=null,
    //有效结束时间
    var valid_end_time:String?=null,
    //使用期限
    var valid_days:Int=0,
    //视图样式
    var is_enabled:Boolean=false,
    //面额
    var max_discount_value:Double=0.0,
    //选择样式
    var is_checked:Boolean=false,
    //使用说明
    var use_way:String?=null,
    var display_text:String?=null,
    var coupon_logo:String?=null,
    var coupon_to_user_id:Int=0,
    var oil_product_category:Int=0,
    var oil_product_type_id:Int=0,
    //优惠券类型 1为满减,2为折扣
    val type: Int,
    val coupon_logo_used:String?=null,
    val share_status: Int=0,
    val status: Int=0

    ):Parcelable {
    /**
     * Each read matches the write at the same position in writeToParcel. Parcel keeps no field
     * names, so a shifted or missing read silently fills the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        1 == parcel.readInt(),
        parcel.readDouble(),
        1 == parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(discount_type)
        parcel.writeDouble(face_value)
        parcel.writeDouble(discount_value)
        parcel.writeDouble(limit_min_spend_money)
        parcel.writeInt(coupon_id)
        parcel.writeString(valid_start_time)
        parcel.writeString(valid_end_time)
        parcel.writeInt(valid_days)
        // Booleans travel as Int, with true as 1 and false as 0. The constructor turns them back
        // with 1 == readInt(), so any other value reads as false.
        parcel.writeInt(if (is_enabled) 1 else 0)
        parcel.writeDouble(max_discount_value)
        parcel.writeInt(if (is_checked) 1 else 0)
        parcel.writeString(use_way)
        parcel.writeString(display_text)
        parcel.writeString(coupon_logo)
        parcel.writeInt(coupon_to_user_id)
        parcel.writeInt(oil_product_category)
        parcel.writeInt(oil_product_type_id)
        parcel.writeInt(type)
        parcel.writeString(coupon_logo_used)
        parcel.writeInt(share_status)
        parcel.writeInt(status)
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponBean> = object : Parcelable.Creator<CouponBean> {
            override fun createFromParcel(parcel: Parcel): CouponBean {
                return CouponBean(parcel)
            }

            override fun newArray(size: Int): Array<CouponBean?> {
                return arrayOfNulls(size)
            }
        }


    }


}
