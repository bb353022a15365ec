/*
 * Carries a shop image's main and thumbnail URLs, which Gson reads from JSON, and passes them
 * between Android components as a Parcelable. The parcel constructor reads the two strings in the
 * same order that writeToParcel writes them. toMap puts them under the shop_image and shop_image_s
 * keys.
 */
package com.lv.imanara.core.maapi.result.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaggedShopImage(
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("image_url_s") val thumbnailImageUrl: String
) : Parcelable, Serializable {
    /**
     * A null string read from the parcel becomes an empty string, so both properties stay non-null
     * after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(thumbnailImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "shop_image" to imageUrl,
            "shop_image_s" to thumbnailImageUrl
        )
    }

    companion object CREATOR : Parcelable.Creator<TaggedShopImage> {
        override fun createFromParcel(parcel: Parcel): TaggedShopImage {
            return TaggedShopImage(parcel)
        }

        override fun newArray(size: Int): Array<TaggedShopImage?> {
            return arrayOfNulls(size)
        }
    }
}
