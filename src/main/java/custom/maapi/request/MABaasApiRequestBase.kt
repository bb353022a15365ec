/*
 * Declares the fields shared by all API requests. MigrateLoginLogRequest implements these fields
 * and defaults deviceType to DEVICE_TYPE_ANDROID.
 */
package custom.maapi.request

/**
 * API のリクエスト共通項目定義
 */
interface MABaasApiRequestBase {

    val appVersion: String?

    val deviceType: Int

    val appLocale: String

    val osVersion: String

    val shopAccountAppId: Int

    val cid: String

    val pid: String

    companion object {
        const val DEVICE_TYPE_ANDROID = 2
    }
}
