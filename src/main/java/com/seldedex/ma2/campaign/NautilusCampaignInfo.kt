/*
 * Holds one campaign's details as an immutable value for callers of the campaign module. The
 * internal constructor builds it from a CampaignInfo, copying plain fields as they are and
 * converting datetimes, images and the integer campaign type into the module's own types.
 */
package com.seldedex.ma2.campaign

import com.seldedex.ma2.campaign.api.CampaignInfo
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * campaignId, campaignManageTitle, campaignText, publishStartDatetime, campaignType, entryLimit
 * and entryLimitOver are non-null; every other field may be null.
 */
data class NautilusCampaignInfo(
        val campaignId: Int,
        val campaignManageTitle: String,
        val campaignTitle: String?,
        val campaignText: String,
        val noticeText: String?,
        val publishStartDatetime: NautilusZonedDateTime,
        val publishEndDatetime: NautilusZonedDateTime?,
        val useStartDatetime: NautilusZonedDateTime?,
        val useEndDatetime: NautilusZonedDateTime?,
        val categoryIdList: List<Int>?,
        val sortNo: Int?,
        val searchWord: String?,
        val campaignImageList: List<NautilusCampaignImage>?,
        val entryDatetime: NautilusZonedDateTime?,
        val campaignType: NautilusCampaignType,
        val entryCount: Int?,
        val alias: String?,
        val campaignManageCode: String?,
        val entryLimit: Int,
        val entryLimitOver: Boolean
) {
    /**
     * Optional datetimes and the image list are converted only when present, so a null source
     * value stays null. The campaign type is looked up by its integer value: 2 yields PRIVATE,
     * while a value that matches no entry, such as 4, makes the non-null assertion throw
     * NullPointerException.
     */
    internal constructor(data: CampaignInfo) : this(
            campaignId = data.campaignId,
            campaignManageTitle = data.campaignManageTitle,
            campaignTitle = data.campaignTitle,
            campaignText = data.campaignText,
            noticeText = data.noticeText,
            publishStartDatetime = NautilusZonedDateTime(data.publishStartDatetime),
            publishEndDatetime = data.publishEndDatetime?.let { NautilusZonedDateTime(it) },
            useStartDatetime = data.useStartDatetime?.let { NautilusZonedDateTime(it) },
            useEndDatetime = data.useEndDatetime?.let { NautilusZonedDateTime(it) },
            categoryIdList = data.categoryIdList,
            sortNo = data.sortNo,
            searchWord = data.searchWord,
            campaignImageList = data.campaignImageList?.map { NautilusCampaignImage(it) },
            entryDatetime = data.entryDatetime?.let { NautilusZonedDateTime(it) },
            campaignType = NautilusCampaignType.fromTypeValue(data.campaignType)!!,
            entryCount = data.entryCount,
            alias = data.alias,
            campaignManageCode = data.campaignManageCode,
            entryLimit = data.entryLimit,
            entryLimitOver = data.entryLimitOver
    )
}
