/*
 * Singleton stamp card UI module that borrows its core, identify and location behavior from
 * NautilusStamp and NautilusApp through delegation. initialize moves to the IO dispatcher and
 * takes a mutex, and it fails when NautilusApp has not been initialized. Otherwise it registers
 * the module with NautilusApp and loads config only on the first successful run. moduleStatus
 * combines this module's own state with NautilusIdentify's status and NautilusConfig.isActive.
 * checkIn wraps a QR code and an optional location and forwards them to NautilusStamp as a card
 * check-in.
 */
package com.seldedex.ma2.stamp_ui

import android.location.Location

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampCheckInDeviceInfo
import com.seldedex.ma2.stamp.StampCheckInDeviceType
import com.seldedex.ma2.stamp_ui.config.NautilusStampUIConfig
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardPrizeActionHandler
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 「スタンプカードアプリ」モジュール
 */
object NautilusStampCardUI : NautilusModule,
    NautilusCore by NautilusStamp,
    NautilusIdentifyModule by NautilusStamp,
    NautilusLatestLocationFeeder by NautilusApp {

    val router = NautilusStampCardRouter()
    /**
     * This is set only by execInitialize, so reading it before a successful initialize throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var config: NautilusStampUIConfig
        private set
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * The instance is created on first access, not when the object is loaded.
     */
    val checkInMethod by lazy {
        NautilusStampCheckInMethod()
    }

    internal var actionHandler: NautilusStampCardPrizeActionHandler? = null
        private set

    override val configFileName: String
        get() = "dortalor-stampcard-ui.json"

    private val initializeMutex = Mutex()

    private suspend fun execInitialize() = withContext(Dispatchers.IO) {
        // The lock makes concurrent initialize calls run one after another, so a second caller
        // sees SUCCESS and leaves config as it is.
        initializeMutex.withLock {
            if (!NautilusApp.initialized) {
                _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                throw IllegalStateException(
                    "NautilusStampCardUI:NautilusApp is not initialized in this process. " +
                            "call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                )
            }

            // This runs on every call that gets past the NautilusApp check, including repeat
            // calls, because it comes before the already-initialized test.
            NautilusApp.addModule(this@NautilusStampCardUI)
            if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                Plank.w("initialize abort:already initialized")
                // Returning from withContext also leaves the withLock block, which releases the
                // mutex.
                return@withContext
            }

            config = NautilusStampUIConfig(NautilusConfig)
            _moduleStatus = NautilusModuleStatus.SUCCESS
        }
    }

    override suspend fun initialize() {
        execInitialize()
    }


    // 認証を含めた全体のステータスを示すメソッド
    override val moduleStatus: NautilusModuleStatus get() {
        // 依存関係のステータスを確認
        if (NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE) {
            // The checks run in order: UNAVAILABLE from NautilusIdentify wins even over an
            // uninitialized module, while an initialized module whose identify status is not
            // SUCCESS, or whose config is inactive, reports RESTRICTED.
            return NautilusModuleStatus.UNAVAILABLE
        }

        if (_moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            return NautilusModuleStatus.UNINITIALIZED
        }

        if (NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive) {
            return NautilusModuleStatus.SUCCESS
        }

        return NautilusModuleStatus.RESTRICTED
    }

    internal fun checkIn(
        stampCardId: Int, qrCode: String,
        location: Location?,
        responseListener: NautilusStamp.CheckInStampResponseListener
    ) {
        // The QR_CODE device type marks this as a QR check-in, and location may be null.
        val deviceInfo = StampCheckInDeviceInfo(
            qrCode,
            location, StampCheckInDeviceType.QR_CODE
        )
        // The result arrives asynchronously through responseListener, not as a return value.
        NautilusStamp.checkIn(stampCardId, NautilusStamp.STAMP_TYPE_CARD, deviceInfo, responseListener)
    }

    @JvmStatic
    fun setActionHandler(handler: NautilusStampCardPrizeActionHandler) {
        // A new handler replaces any earlier one, and @JvmStatic lets Java callers call this on
        // the class directly without going through INSTANCE.
        this.actionHandler = handler
    }
}
