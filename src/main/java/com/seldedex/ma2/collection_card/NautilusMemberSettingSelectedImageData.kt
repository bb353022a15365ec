/*
 * Holds a member's selected image for app-side use and builds it from the API's
 * MemberSettingSelectedImageData, turning the URL into an android Uri and both date-time fields
 * into NautilusZonedDateTime.
 */
package com.seldedex.ma2.collection_card

import android.net.Uri
import com.seldedex.ma2.collection_card.api.MemberSettingSelectedImageData
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 会員選択イメージ.
 */
data class NautilusMemberSettingSelectedImageData(
    /**
     * イメージID
     */
    val imageId: Int?,
    /**
     * イメージURL
     */
    val url: Uri?,
    /**
     * イメージタイトル
     */
    val title: String?,
    /**
     * 更新日時
     */
    val updateDateTime: NautilusZonedDateTime?,
    /**
     * 付与日時
     */
    val grantedDateTime: NautilusZonedDateTime?,
    /**
     * 領域識別名
     */
    val areaAlias: String?
) {
    companion object {
        /**
         * A null input yields null. Otherwise every field is carried across, and any null field
         * stays null, because the Uri and date-time conversions run only through ?.let on non-null
         * values.
         */
        internal fun parse(data: MemberSettingSelectedImageData?): NautilusMemberSettingSelectedImageData? =
            if (data == null) {
                null
            } else {
                NautilusMemberSettingSelectedImageData(
                    imageId = data.imageId,
                    url = data.url?.let { Uri.parse(it) },
                    title = data.title,
                    updateDateTime = data.updateDateTime?.let { NautilusZonedDateTime(it) },
                    grantedDateTime = data.grantedDateTime?.let { NautilusZonedDateTime(it) },
                    areaAlias = data.areaAlias
                )
            }
    }
}
