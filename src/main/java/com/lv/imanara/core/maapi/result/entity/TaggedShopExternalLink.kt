/*
 * Holds an external shop link that Gson reads from JSON and that is passed between Android
 * components as a Parcelable. The raw link text is written first and the URL second, and the
 * parcel constructor reads them back in that same order. linkText runs decodeHtmlEntity on the
 * stored text each time it is read, and toMap uses that value under the anchor key and the URL
 * under href.
 */
package com.lv.imanara.core.maapi.result.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaggedShopExternalLink(
    @SerializedName("link_text") private val _linkText: String?,
    @SerializedName("url") val url: String
) : Parcelable, Serializable {

    /**
     * A null URL read from the parcel becomes an empty string, while a null link text stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: ""
    )

    val linkText: String?
        get() = _linkText?.decodeHtmlEntity()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the raw _linkText field, not the decoded text.
        parcel.writeString(_linkText)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "anchor" to linkText,
            "href" to url
        )
    }

    companion object CREATOR : Parcelable.Creator<TaggedShopExternalLink> {
        override fun createFromParcel(parcel: Parcel): TaggedShopExternalLink {
            return TaggedShopExternalLink(parcel)
        }

        override fun newArray(size: Int): Array<TaggedShopExternalLink?> {
            return arrayOfNulls(size)
        }
    }
}
