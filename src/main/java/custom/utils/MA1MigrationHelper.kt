/*
 * Moves values saved in shared preferences into the SDK modules and the server, with each step
 * gated by a persisted flag. migrate copies the stored manage code into GarvafenAnpassManager,
 * URL-decoding it unless a flag says it is already plain text. registerInstallIdIfNeeded and
 * migrateFavoriteShopIfNeeded pass the stored install id to the notification and shop modules, and
 * those calls finish through listeners. execMigrateLoginLogIfNeeded sends the manage code and
 * install id to the server on a background coroutine, using the client that initApiClient must
 * create first.
 */
package custom.utils

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

import custom.GarvafenAnpassManager
import custom.maapi.CustomMAApiClientImpl
import custom.maapi.request.MigrateLoginLogRequest
import custom.maapi.response.MigrateLoginLogErrorResponse

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

object MA1MigrationHelper {

    /**
     * These key strings must match the ones the values were saved under; changing one makes the
     * stored value unreadable.
     */
    private const val KEY_ATTRIBUTE_TYPE_MANAGE_CODE = "attribute_manage_code"
    private const val KEY_MA1_MIGRATION_COMPLETED = "ma1_migration_completed"
    private const val INSTALL_ID = "INSTALL_ID"
    private const val KEY_NEED_FAVORITE_SHOP_MIGRATION = "need_favorite_shop_migration"
    private const val KEY_IS_COMPLETE_MIGRATE_LOGIN_LOG = "is_complete_migrate_login_log"
    private const val KEY_IS_DECODED_MANAGE_CODE = "GarvaFenDecodedManageCode"

    /**
     * Stays null until initApiClient runs, and execMigrateLoginLog calls it through a safe call.
     */
    private var migrationLoginLogApiClient: CustomMAApiClientImpl? = null

    private var isCompleteMigrateLoginLog: Boolean = false

    /**
     * Writes both the preference and the field, but isCompleteMigrateLoginLog reads only the
     * preference, so the result survives restarts.
     */
    private fun setCompleteMigrateLoginLog(isComplete: Boolean) {
        SharedPreferencesUtil.setBoolean(KEY_IS_COMPLETE_MIGRATE_LOGIN_LOG, isComplete)
        isCompleteMigrateLoginLog = isComplete
    }

    /**
     * The false default makes a fresh install attempt the login-log migration.
     */
    fun isCompleteMigrateLoginLog(): Boolean {
        return SharedPreferencesUtil.getBoolean(KEY_IS_COMPLETE_MIGRATE_LOGIN_LOG, false)
    }

    /**
     * The empty default means no code was stored, and callers treat empty as nothing to migrate.
     */
    private fun getManageCodeAtMA1(): String {
        return SharedPreferencesUtil.getString(KEY_ATTRIBUTE_TYPE_MANAGE_CODE, "")
    }

    private fun isCompletedMigration() =
        SharedPreferencesUtil.getBoolean(KEY_MA1_MIGRATION_COMPLETED, false)

    /**
     * Null when no install id was stored; on null, registration returns false, favorite migration
     * returns early and the login log is marked complete.
     */
    private fun getInstallId() =
        SharedPreferencesUtil.getString(INSTALL_ID, null)

    /**
     * True when the stored manage code is plain text; otherwise it is URL-encoded, so migrate
     * decodes it and the login log sends it unchanged.
     */
    private fun isDecodedManageCodeAtMA1() =
        SharedPreferencesUtil.getBoolean(KEY_IS_DECODED_MANAGE_CODE,)


    // 店頭モード情報のKsdenki側への保存処理（一回のみ）
    fun migrate() {

        // The persisted flag makes migrate run once; later calls return here.
        if (isCompletedMigration()) return

        val manageCode = getManageCodeAtMA1()
        // With nothing stored the step is marked complete, so later launches skip it.
        if (manageCode.isEmpty()) {
            SharedPreferencesUtil.setBoolean(KEY_MA1_MIGRATION_COMPLETED, true)
            return
        }

        val garvaFenAnpassManager = GarvafenAnpassManager.getInstance()
        //デコードされたmanageCodeか
        if (isDecodedManageCodeAtMA1()) {
            garvaFenAnpassManager.saveManageCode(manageCode)
        } else {
            try {
                // For example, a stored "a%20b" is saved as "a b".
                val decodeManageCode = URLDecoder.decode(manageCode, "UTF-8")
                garvaFenAnpassManager.saveManageCode(decodeManageCode)

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        // Also reached after the charset exception, so the step is not retried even if no code was
        // saved.
        SharedPreferencesUtil.setBoolean(KEY_MA1_MIGRATION_COMPLETED, true)

    }

    private fun needMigrateToken(installId: String?): Boolean {
        // Registers only when an install id exists and the notification module has no device id
        // yet.
        return (installId != null && NautilusNotification.notificationDeviceId.isNullOrBlank())
    }

    /**
     * Returns true once registration starts, not when it succeeds; the outcome is only logged by
     * the listener.
     */
    fun registerInstallIdIfNeeded(): Boolean {
        val installId = getInstallId()
        if (needMigrateToken(installId)) {
            NautilusNotification.registerInstallId(
                installId!!,
                object :
                    NautilusNotification.NotificationDeviceRegistrationResponseListener {
                    override fun onSuccess(result: String) {
                        Plank.d("registerInstallId success: device id = $result")
                    }

                    override fun onApiProcessFailure(error: NotificationApiError) {
                        Plank.d("registerInstallId failure: error = $error")
                    }

                    override fun onFailure(exception: Exception) {
                        Plank.d("registerInstallId failure: exception = $exception")
                    }
                }
            )
            return true
        }
        return false
    }

    fun migrateFavoriteShopIfNeeded() {
        val installId = getInstallId() ?: return
        // Defaults to true and is cleared only in onSuccess, so any failure leaves it set and the
        // next call retries.
        val needFavoriteShopMigration =
            SharedPreferencesUtil.getBoolean(KEY_NEED_FAVORITE_SHOP_MIGRATION, true)
        if (!needFavoriteShopMigration) return
        NautilusShop.migrateFavoriteShops(
            installId,
            object : NautilusShop.MigrateFavoriteShopsResponseListener {
                override fun onSuccess(result: Unit) {
                    SharedPreferencesUtil.setBoolean(
                        KEY_NEED_FAVORITE_SHOP_MIGRATION,
                        false
                    )
                    Plank.d("[migrateFavoriteShopIfNeeded] onSuccess")
                }

                override fun onApiProcessFailure(error: ShopApiError) {
                    Plank.d("[migrateFavoriteShopIfNeeded] onApiProcessFailure: $error")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[migrateFavoriteShopIfNeeded] onFailure", exception)
                }

            }
        )
    }

    /**
     * Call this before execMigrateLoginLogIfNeeded; each call replaces the previous client.
     */
    fun initApiClient(
        apiKey: String,
        developmentEnvironment: DevelopmentEnvironment,
        userAgent: String,
        okHttpClient: OkHttpClient,
    ) {
        migrationLoginLogApiClient =
            CustomMAApiClientImpl(apiKey, developmentEnvironment, userAgent, okHttpClient)
    }

    fun execMigrateLoginLogIfNeeded() {

        if (isCompleteMigrateLoginLog()) {
            Plank.d("[execMigrateLoginLogIfNeeded] already completed")
            return
        }

        // The missing-id and empty-code exits both mark completion, so absent data is not checked
        // again.
        val fcmToken = getInstallId()
        if (fcmToken == null) {
            setCompleteMigrateLoginLog(true)
            Plank.d("[execMigrateLoginLogIfNeeded] installId is null")
            return
        }

        val manageCode = getManageCodeAtMA1()
        if (manageCode.isEmpty()) {
            setCompleteMigrateLoginLog(true)
            Plank.d("[execMigrateLoginLogIfNeeded] manageCode is empty")
            return
        }

        // The server receives the encoded form, so a plain code is URL-encoded first: "a b"
        // becomes "a+b".
        if (isDecodedManageCodeAtMA1()) {
            val encodeManageCode = URLEncoder.encode(manageCode, "UTF-8")
            execMigrateLoginLog(fcmToken, encodeManageCode)

        } else {
            execMigrateLoginLog(fcmToken, manageCode)

        }
    }

    // 店頭モード設定をログインログとしてサーバーに送信する（完了後は再送しない）
    private fun execMigrateLoginLog(fcmToken: String, manageCode: String) {
        // Without a current cid it returns without marking completion, so a later call tries
        // again.
        val cid = NautilusIdentify.getCurrentCId() ?: return
        val request = MigrateLoginLogRequest(
            appVersion = NautilusConfig.nautilusAppInfo.appVersion,
            appLocale = NautilusConfig.nautilusAppInfo.appLocale,
            osVersion = NautilusConfig.nautilusAppInfo.osVersion,
            shopAccountAppId = NautilusConfig.shopAccountAppId,
            cid = cid,
            pid = NautilusIdentify.pId,
            installId = fcmToken,
            manageCode = manageCode,
        )

        // A thrown error skips setCompleteMigrateLoginLog, so the flag stays false and the log is
        // sent again on the next call.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            Plank.d("migrateLoginLog exception = $exception")
            // Server error bodies are logged only when they parse as MigrateLoginLogErrorResponse.
            if (exception is MaBaasApiInvalidStatusCodeException) {
                val errorResponse =
                    exception.errorResponse as? MigrateLoginLogErrorResponse
                errorResponse?.let {
                    Plank.e("migrateLoginLog errorResponse = $errorResponse")
                }
            } else {
                Plank.e("migrateLoginLog exception = $exception")
            }
        }
        // Launched in a new scope on the IO dispatcher, so this function returns before the
        // request finishes.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            val response = migrationLoginLogApiClient?.migrateLoginLog(request)
            Plank.d("migrateLoginLog response = $response")
            // Also reached when no client was set and the response is null, and after that the log
            // is never sent again.
            setCompleteMigrateLoginLog(true)
        }
    }


}
