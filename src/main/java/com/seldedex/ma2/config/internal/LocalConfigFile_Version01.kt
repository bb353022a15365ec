package com.seldedex.ma2.config.internal

import com.squareup.moshi.Json

/**
 * Root object of local configuration, schema version 01.
 */
data class LocalConfigFile_Version01(
    /** version of json schema. */
    @Json(name = "schema_version") override val schemaVersion: Int,
    /** internal version of configuration. */
    @Json(name = "config_version") override val configVersion: Int,
    /** identification for application. */
    @Json(name = "app_name") val appName: String,
    /** identification for account application. */
    @Json(name = "shop_account_app_id") val shopAccountAppId: Int,
    /** list of value of local configuration. */
    @Json(name = "config_values") val configValues: List<LocalConfigFileValue_Version01>
) : LocalConfigFile {
    /**
     * Kotlin's List is covariant, so the version-01 list is returned as the interface type with no
     * copy or conversion. The same list instance comes back on every call.
     */
    override val values: List<LocalConfigFileValue> get() = configValues
}
