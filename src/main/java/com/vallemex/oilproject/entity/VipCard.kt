/*
 * Parcelable data record that writes its five fields to a Parcel in a fixed order and is rebuilt
 * through CREATOR, which calls the Parcel constructor.
 */
package com.vallemex.oilproject.entity

import android.os.Parcel
import android.os.Parcelable

data class VipCard(
    var background: String = "",
    var coupon_to_user_id: Int = 0,
    var is_checked: Boolean,
    val name: String,
    val discount_value: Double
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null string comes back as
     * empty.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readInt(),
        // booleans are stored as an int flag
        1 == source.readInt(),
        source.readString() ?: "",
        source.readDouble()
    )

    override fun describeContents() = 0

    /**
     * Field order here must match the reading constructor, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(background)
        writeInt(coupon_to_user_id)
        writeInt((if (is_checked) 1 else 0))
        writeString(name)
        writeDouble(discount_value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipCard> = object : Parcelable.Creator<VipCard> {
            override fun createFromParcel(source: Parcel): VipCard = VipCard(source)
            override fun newArray(size: Int): Array<VipCard?> = arrayOfNulls(size)
        }
    }
}
