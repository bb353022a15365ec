/*
 * Wraps a single shop search tag id, read from JSON by Gson. It can be passed between Android
 * components as a Parcelable or through Java serialization.
 */
package com.lv.imanara.core.maapi.result.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShopSearchTagID(
        @SerializedName("shop_search_tag_id")
        val shopSearchTagId: String
) : Parcelable, Serializable {
    /**
     * Reads back the one string that writeToParcel writes. A null read becomes "", so the id stays
     * non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(shopSearchTagId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild the object, and newArray returns an all-null array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ShopSearchTagID> {
        override fun createFromParcel(parcel: Parcel): ShopSearchTagID {
            return ShopSearchTagID(parcel)
        }

        override fun newArray(size: Int): Array<ShopSearchTagID?> {
            return arrayOfNulls(size)
        }
    }
}
