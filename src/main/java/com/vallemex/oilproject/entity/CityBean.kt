/*
 * Parcelable holder of a city's two ids and three name strings, so instances can travel inside
 * Android Parcels.
 */
package com.vallemex.oilproject.entity

import android.os.Parcel
import android.os.Parcelable

class CityBean() : Parcelable {
    var id: Int = 0
    var province_id: Int = 0
    var name: String? = null
    var jp: String? = null
    var name_en_real: String? = null

    /**
     * Reads in exactly the order writeToParcel writes, two ints then three strings; reordering
     * either side corrupts the values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        province_id = parcel.readInt()
        name = parcel.readString()
        jp = parcel.readString()
        name_en_real = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(province_id)
        parcel.writeString(name)
        parcel.writeString(jp)
        parcel.writeString(name_en_real)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the static field Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CityBean> {
        override fun createFromParcel(parcel: Parcel): CityBean {
            return CityBean(parcel)
        }

        override fun newArray(size: Int): Array<CityBean?> {
            return arrayOfNulls(size)
        }
    }
}
