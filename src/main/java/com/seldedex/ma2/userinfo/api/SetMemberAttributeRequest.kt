/*
 * Carries the member attribute values to send, together with the app, device and shop identifiers
 * required by UserInfoApiCommonRequest. Each attribute value can be null and has its own isUpdated
 * flag, kept apart from the value.
 */
package com.seldedex.ma2.userinfo.api

/**
 * deviceType defaults to 2, and every isUpdated flag defaults to false, so a flag is true only
 * when the caller passes true.
 */
data class SetMemberAttributeRequest(
    override val appVersion: String,
    override val deviceType: Int = 2,
    override val appLocale: String,
    override val osVersion: String,
    override val shopAccountAppId: Int,
    override val cId: String?,
    override val pId: String,

    val gender: Int?,
    val birthday: String?,
    val prefId: Int?,
    val municipalityId: String?,
    val zipcode: String?,
    val brandId: Int?,
    val manageCode: String?,
    val opt: MemberAttributeOpt?,

    val isUpdatedGender: Boolean = false,
    val isUpdatedBirthday: Boolean = false,
    val isUpdatedPrefId: Boolean = false,
    val isUpdatedMunicipalityId: Boolean = false,
    val isUpdatedZipcode: Boolean = false,
    val isUpdatedBrandId: Boolean = false,
    val isUpdatedManageCode: Boolean = false,
    val isUpdatedOpt: Boolean = false,
) : UserInfoApiCommonRequest
