package custom.maapi.request

import com.squareup.moshi.Json

/**
 * ログイン履歴移行用
 */
data class MigrateLoginLogRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = MABaasApiRequestBase.DEVICE_TYPE_ANDROID,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cid: String,
    @Json(name = "a_pid")
    override val pid: String,
    @Json(name = "a_manage_code")
    val manageCode: String,
    @Json(name = "a_install_id")
    val installId: String,
) : MABaasApiRequestBase
