/*
 * Holds one shop record read from JSON keys such as "shop_id" and exposes it through ShopInfo,
 * which is also how it reaches Android components (Parcelable) and Java serialization. Raw text
 * fields are kept private under an underscore name, and the public getters run each one through
 * decodeHtmlEntity on every read. distance is the only mutable constructor field:
 * calculateDistance overwrites it, and distanceForPresentation and toMap read it. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them, with the favorite
 * flag last.
 */
package com.lv.imanara.core.maapi.result.entity

import android.content.Context
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.lv.imanara.core.base.manager.MemberAttributeManager
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.util.CoreUtil
import com.lv.imanara.core.base.util.DistanceUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.model.actor.User
import java.io.Serializable

/**
 * As a data class, equals, hashCode, copy and toString use only these constructor properties, so
 * alreadyAddedToFavorite below is ignored by them.
 */
data class TaggedShop(
        @SerializedName("shop_id")
        val shopId: String,
        @SerializedName("shop_type")
        override val shopType: String,
        @SerializedName("company_name")
        private val _companyName: String,
        @SerializedName("eng_company_name")
        private val _engCompanyName: String? = null,
        @SerializedName("open_time")
        private val _openTime: String,
        @SerializedName("holiday")
        private val _holiday: String,
        @SerializedName("average_budget1")
        override val averageBudget1: String?,
        @SerializedName("average_budget2")
        override val averageBudget2: String?,
        @SerializedName("average_budget_display")
        val averageBudgetDisplay: String?,
        @SerializedName("shop_appeal")
        private val _shopAppeal: String,
        @SerializedName("copy")
        private val _shopCopy: String,
        @SerializedName("address")
        private val _address: String,
        @SerializedName("tel")
        private val _telephone: String,
        @SerializedName("business_id")
        val businessId: String,
        @SerializedName("business_name")
        private val _businessName: String,
        @SerializedName("brand_id")
        val brandId: String,
        @SerializedName("shop_gps_lat")
        override val shopGpsLatitude: String,
        @SerializedName("shop_gps_lon")
        override val shopGpsLongitude: String,
        @SerializedName("shop_image")
        val shopImages: List<TaggedShopImage>,
        @SerializedName("shop_external_link")
        val shopExternalLinks: List<TaggedShopExternalLink>,
        @SerializedName("mobile_site_url")
        val mobileSiteUrl: String,
        @SerializedName("mobile_access")
        private val _mobileAccess: String?,
        @SerializedName("tsc_cd")
        val tscCd: String?,
        @SerializedName("emergency_notification")
        private val _emergencyNotification: String?,
        @SerializedName("distance")
        var distance: String?,
        @SerializedName("shop_search_tags")
        val shopSearchTags: List<ShopSearchTagID>,
        @SerializedName("trans")
        val trans: List<ShopMultiLangInfo>
) : Parcelable, Serializable, ShopInfo {

    // Not a constructor property, so copy() resets it to false; the Parcel constructor restores it
    // after the primary constructor runs.
    override var alreadyAddedToFavorite: Boolean = false

    override val companyName: String
        get() = _companyName.decodeHtmlEntity()

    // A null raw value stays null rather than becoming an empty string, unlike the non-null
    // getters above.
    val engCompanyName: String?
        get() = _engCompanyName?.let { _engCompanyName.decodeHtmlEntity() }

    override val openTime: String
        get() = _openTime.decodeHtmlEntity()

    override val holiday: String
        get() = _holiday.decodeHtmlEntity()

    override val shopAppeal: String
        get() = _shopAppeal.decodeHtmlEntity()

    override val shopCopy: String
        get() = _shopCopy.decodeHtmlEntity()

    override val address: String
        get() = _address.decodeHtmlEntity()

    override val telephone: String
        get() = _telephone.decodeHtmlEntity()

    override val businessName: String
        get() = _businessName.decodeHtmlEntity()

    val mobileAccess: String?
        get() = _mobileAccess?.let { _mobileAccess.decodeHtmlEntity() }

    val emergencyNotification: String?
        get() = _emergencyNotification?.let { _emergencyNotification.decodeHtmlEntity() }

    // Joins type and id with an underscore, e.g. shopType "1" and shopId "25" give "1_25"; toMap
    // sends this under "shop_id" instead of the bare shopId.
    override val maShopId: String
        get() = String.format("%s_%s", shopType, shopId)

    // Only the first image is used; an empty list gives null rather than throwing.
    override val shopThumbnailImage: String?
        get() = if (shopImages.isNotEmpty()) shopImages.first().thumbnailImageUrl else null

    override val shopImage: String?
        get() = if (shopImages.isNotEmpty()) shopImages.first().imageUrl else null

    // Always null for this type, matching hasLimitedCoupon returning false.
    override val limitedCoupon: LimitedCoupon? = null

    // distance may still be null here if calculateDistance never ran or failed, and that null is
    // passed straight to DistanceUtil.
    override val distanceForPresentation: String
        get() = DistanceUtil.toDistanceForPresentation(distance)

    // Each block is added only when its value is non-empty, so missing fields leave no empty
    // label. Each getter is re-evaluated on every reference.
    override val shareTextString: String
        get() {
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(companyName)) {
                stringBuilder.append(companyName).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(mobileSiteUrl)) {
                stringBuilder.append(mobileSiteUrl).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(address)) {
                stringBuilder
                        .append("住所: ").append("\n")
                        .append(address).append("\n")
            }
            // A route link is added only when both coordinates are present; the format string
            // receives latitude first, then longitude.
            if (!TextUtils.isEmpty(shopGpsLatitude) && !TextUtils.isEmpty(shopGpsLongitude)) {
                val routeUrl = String.format(
                        ModuleSettingManager.GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL,
                        shopGpsLatitude, shopGpsLongitude
                )
                stringBuilder.append(routeUrl).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(telephone)) {
                stringBuilder.append("電話: ").append("\n")
                        .append(telephone).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(openTime)) {
                stringBuilder.append("営業時間: ").append("\n")
                        .append(openTime).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(holiday)) {
                stringBuilder.append("定休日: ").append("\n")
                        .append(holiday).append("\n").append("\n")
            }
            if (!TextUtils.isEmpty(shopAppeal)) {
                stringBuilder.append(shopAppeal).append("\n").append("\n")
            }
            // The app introduction link is always appended, even when every shop field is empty.
            stringBuilder.append("\n").append("アプリはこちら:").append("\n").append(CoreUtil.imanaraAppIntroductionUrl())
            return stringBuilder.toString()
        }

    override fun hasLimitedCoupon(): Boolean {
        return false
    }

    // Replaces distance with the straight-line distance between the shop and the given point, as
    // whole meters in a string. A coordinate that does not parse as a number, including an empty
    // string, throws inside the try, and distance becomes null.
    override fun calculateDistance(currentLatitude: Double, currentLongitude: Double) {
        LogUtil.d("Shop#calculateDistance called")
        distance = try {
            // Location.distanceBetween needs at least one slot; only results[0], the distance in
            // meters, is read.
            val results = FloatArray(3)
            Location.distanceBetween(shopGpsLatitude.toDouble(), shopGpsLongitude.toDouble(),
                    currentLatitude, currentLongitude, results)
            LogUtil.d("Shop#calculateDistance:" + results[0])
            // Converting to Int truncates toward zero, e.g. 1234.7 meters becomes "1234".
            java.lang.Float.valueOf(results[0]).toInt().toString()
        } catch (error: Throwable) {
            LogUtil.d("Shop#calculateDistance:$error")
            null
        }
    }

    // Builds a key-value map of decoded values for presentation. The budget strings and distance
    // must be integer strings or null, because toInt throws on anything else and nothing here
    // catches it.
    override fun toMap(context: Context): Map<String, Any?> {
        val shopImages = shopImages.map { it.toMap() }
        val shopExternalLinks = shopExternalLinks.map { it.toMap() }
        // Keep only the master tags that this shop is tagged with
        val tags = User.getInstance().getShopSearchTagList(context).filter { tag ->
            tag != null && shopSearchTags.any { shopSearchTag -> shopSearchTag.shopSearchTagId == tag.shopSearchTagID }
        }
        // Tags that survived the filter above are converted in master-list order, not in the order
        // of shopSearchTags.
        val tagPresentationObjects = tags.map { it.toMap() }
        // The brand entry is looked up only when the attribute_brand setting is in use; otherwise,
        // or when no master brand has this brandId, "brand" maps to null.
        val brand = if (MemberAttributeManager.getProperty("attribute_brand").isUse) {
            User.getInstance().getBrandMaster(context).firstOrNull { it.brandId == brandId }?.toMap()
        } else null
        // Both "shop_images" (the full list) and "shop_image"/"shop_image_s" (first image only)
        // are sent. "favorited" reflects the flag as it stands when toMap is called.
        return mapOf(
                "shop_id" to maShopId,
                "shop_type" to shopType,
                "company_name" to companyName,
                "open_time" to openTime,
                "holiday" to holiday,
                "average_budget1" to averageBudget1?.toInt(),
                "average_budget2" to averageBudget2?.toInt(),
                "shop_appeal" to shopAppeal,
                "copy" to shopCopy,
                "address" to address,
                "tel" to telephone,
                "business_name" to businessName,
                "shop_gps_lat" to shopGpsLatitude,
                "shop_gps_lon" to shopGpsLongitude,
                "shop_images" to shopImages,
                "shop_image" to shopImage,
                "shop_image_s" to shopThumbnailImage,
                "shop_external_link" to shopExternalLinks,
                "mobile_site_url" to mobileSiteUrl,
                "mobile_access" to mobileAccess,
                "distance" to distance?.toInt(),
                "shop_search_tags" to tagPresentationObjects,
                "brand" to brand,
                "favorited" to alreadyAddedToFavorite
        )
    }

    // Reads fields in the same order writeToParcel writes them. A null read for a non-null
    // property is replaced with "" or an empty list, so an unparceled shop never holds nulls where
    // the type forbids them.
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createTypedArrayList(TaggedShopImage.CREATOR) ?: listOf(),
            parcel.createTypedArrayList(TaggedShopExternalLink.CREATOR) ?: listOf(),
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ShopSearchTagID.CREATOR) ?: listOf(),
            parcel.createTypedArrayList(ShopMultiLangInfo.CREATOR) ?: listOf()
    ) {
        // Must stay the last read because the flag is the last value written.
        alreadyAddedToFavorite = parcel.readByte() != 0.toByte()
    }

    // Writes the raw underscore fields rather than the getters, so text that is read back is
    // passed through decodeHtmlEntity only when a getter is called, not once more on top.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopId)
        parcel.writeString(shopType)
        parcel.writeString(_companyName)
        parcel.writeString(_engCompanyName)
        parcel.writeString(_openTime)
        parcel.writeString(_holiday)
        parcel.writeString(averageBudget1)
        parcel.writeString(averageBudget2)
        parcel.writeString(averageBudgetDisplay)
        parcel.writeString(_shopAppeal)
        parcel.writeString(_shopCopy)
        parcel.writeString(_address)
        parcel.writeString(_telephone)
        parcel.writeString(businessId)
        parcel.writeString(_businessName)
        parcel.writeString(brandId)
        parcel.writeString(shopGpsLatitude)
        parcel.writeString(shopGpsLongitude)
        // Each list element writes itself through its own Parcelable implementation; the matching
        // CREATOR is used when reading.
        parcel.writeTypedList(shopImages)
        parcel.writeTypedList(shopExternalLinks)
        parcel.writeString(mobileSiteUrl)
        parcel.writeString(_mobileAccess)
        parcel.writeString(tscCd)
        parcel.writeString(_emergencyNotification)
        parcel.writeString(distance)
        parcel.writeTypedList(shopSearchTags)
        parcel.writeTypedList(trans)
        // Stored as one byte, 1 for true and 0 for false, read back with a non-zero test.
        parcel.writeByte(if (alreadyAddedToFavorite) 1 else 0)
    }

    // Zero declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks the creator up by the static name CREATOR, which is why the companion object
    // carries that name.
    companion object CREATOR : Parcelable.Creator<TaggedShop> {
        override fun createFromParcel(parcel: Parcel): TaggedShop {
            return TaggedShop(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays of shops.
         */
        override fun newArray(size: Int): Array<TaggedShop?> {
            return arrayOfNulls(size)
        }
    }

}
