/*
 * Holds one language's shop text fields, filled by Gson from the JSON keys in the annotations,
 * plus a list of tagged external links. Each text field is stored raw in a private property. A
 * public getter of the same name returns it passed through decodeHtmlEntity. Parceling copies the
 * raw values, so the Parcel constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.lv.imanara.core.maapi.result.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShopMultiLangInfo(
        @SerializedName("language_code")
        val languageCode: String,
        @SerializedName("company_name")
        private val _companyName: String,
        @SerializedName("open_time")
        private val _openTime: String,
        @SerializedName("holiday")
        private val _holiday: String,
        @SerializedName("shop_appeal")
        private val _shopAppeal: String,
        @SerializedName("copy")
        private val _shopCopy: String,
        @SerializedName("address")
        private val _address: String,
        @SerializedName("mobile_access")
        private val _mobileAccess: String,
        @SerializedName("business_name")
        private val _businessName: String,
        @SerializedName("discount_word")
        private val _discountWord: String,
        @SerializedName("notice_text")
        private val _noticeText: String,
        @SerializedName("shop_external_link")
        val shopExternalLink: List<TaggedShopExternalLink>
) : Parcelable, Serializable {

    /**
     * Each getter runs decodeHtmlEntity on every read instead of caching the result, so repeated
     * reads repeat the work.
     */
    val companyName: String
        get() = _companyName.decodeHtmlEntity()

    val openTime: String
        get() = _openTime.decodeHtmlEntity()

    val holiday: String
        get() = _holiday.decodeHtmlEntity()

    val shopAppeal: String
        get() = _shopAppeal.decodeHtmlEntity()

    val shopCopy: String
        get() = _shopCopy.decodeHtmlEntity()

    val address: String
        get() = _address.decodeHtmlEntity()

    val mobileAccess: String
        get() = _mobileAccess.decodeHtmlEntity()

    val businessName: String
        get() = _businessName.decodeHtmlEntity()

    val discountWord: String
        get() = _discountWord.decodeHtmlEntity()

    val noticeText: String
        get() = _noticeText.decodeHtmlEntity()

    /**
     * Reads the values in exactly the order writeToParcel writes them; swapping two lines would
     * put values into the wrong fields. A null string read back becomes "", and a missing list
     * becomes an empty list, so the non-null types hold.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(TaggedShopExternalLink.CREATOR).orEmpty()
    )

    /**
     * Writes the raw values rather than the getter results, so decodeHtmlEntity never runs on a
     * value twice after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(languageCode)
            writeString(_companyName)
            writeString(_openTime)
            writeString(_holiday)
            writeString(_shopAppeal)
            writeString(_shopCopy)
            writeString(_address)
            writeString(_mobileAccess)
            writeString(_businessName)
            writeString(_discountWord)
            writeString(_noticeText)
            // Must stay paired with createTypedArrayList and TaggedShopExternalLink.CREATOR in the
            // Parcel constructor.
            writeTypedList(shopExternalLink)
        }
    }

    /**
     * Returning 0 means the parceled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the factory by the name CREATOR, so the companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<ShopMultiLangInfo> {
        override fun createFromParcel(parcel: Parcel): ShopMultiLangInfo {
            return ShopMultiLangInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopMultiLangInfo?> {
            return arrayOfNulls(size)
        }
    }
}
