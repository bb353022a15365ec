/*
 * Defines the JSON body for migrating stamp data. Moshi writes each property under its @Json key,
 * not under the Kotlin property name.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * Carries the seven shared request fields through StampApiCommonRequest, plus three migration
 * fields. deviceType is 2 unless the caller passes another value, and cId is the only nullable
 * field.
 */
internal data class MigrateStampRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cId: String?,
    @Json(name = "a_pid")
    override val pId: String,
    @Json(name = "a_migrate_id")
    val migrateId: String,
    @Json(name = "n_migrate_id_type")
    val migrateIdType: Int,
    @Json(name = "a_install_id")
    val installId: String
): StampApiCommonRequest
