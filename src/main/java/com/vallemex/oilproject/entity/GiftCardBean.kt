/*
 * Parcelable gift card, so it can travel in Intents and Bundles: writeToParcel writes each field
 * in declaration order and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. A new field has to be added at the same position in both.
 */
package com.vallemex.oilproject.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A gift card (礼品卡). couponmerge also answers with this type: code "success" and the merged
 * card's star_count / fortune.
 */
data class GiftCardBean(
    var coupon_to_user_id: Int = 0,
    var name: String? = null,
    var discount_value: String? = null,
    var valid_end_day: String? = null,
    var star_count: Int = 0,
    var fortune: Int = 0,
    var is_checked: Boolean = false,
    var code: String = ""
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        1 == source.readInt(),
        source.readString() ?: ""
    )

    /**
     * 0 because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(coupon_to_user_id)
        writeString(name)
        writeString(discount_value)
        writeString(valid_end_day)
        writeInt(star_count)
        writeInt(fortune)
        // The boolean goes as 1 or 0, and the reading constructor turns it back by comparing with
        // 1.
        writeInt(if (is_checked) 1 else 0)
        writeString(code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftCardBean> = object : Parcelable.Creator<GiftCardBean> {
            // newArray returns an array of nulls of the requested size.
            override fun createFromParcel(source: Parcel): GiftCardBean = GiftCardBean(source)
            override fun newArray(size: Int): Array<GiftCardBean?> = arrayOfNulls(size)
        }
    }
}
