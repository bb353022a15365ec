/*
 * Keeps the app's login state in step with a remote identify and notification service, keyed by a
 * decoded manage code. syncLoginStatusIfNeeded is the entry point. A non-empty code runs three
 * steps in order: set the manage code, set the server status to login (after fetching favorite
 * shops), and register a push target. An empty code runs the logout path. Three persisted flags
 * record which steps succeeded, so repeated syncs skip them. Failures are only logged and leave
 * the flags unchanged, so the next sync retries.
 */
package custom.utils

import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank
import custom.GarvafenAnpassManager
import custom.repository.MACouponRepository
import custom.repository.MAShopRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MALoginStatusManager {
    /**
     * Keys for the three stored flags; a logout callback resets all three together.
     */
    private const val KEY_IS_SET_MANAGE_CODE_SUCCESS = "is_set_manage_code_success"
    private const val KEY_IS_SERVER_STATUS_TO_LOGIN = "is_server_status_to_login"
    private const val KEY_IS_PUSH_TARGET_TO_MANAGE_CODE = "is_push_target_to_manage_code"

    // 値は SharedPreferences に永続化され、読み出しも SharedPreferences から行う
    private var isSetManageCodeSuccess = false
        get() = SharedPreferencesUtil.getBoolean(KEY_IS_SET_MANAGE_CODE_SUCCESS, false)
        set(value) {
            // The getter ignores the backing field and reads the stored value with default false,
            // so the stored value is what counts; the field write only mirrors it.
            SharedPreferencesUtil.setBoolean(KEY_IS_SET_MANAGE_CODE_SUCCESS, value)
            field = value
        }

    var isServerStatusToLogin = false
        get() = SharedPreferencesUtil.getBoolean(KEY_IS_SERVER_STATUS_TO_LOGIN, false)
        /**
         * Readable outside this object but written only here; it uses the same stored-value getter
         * as the other flags.
         */
        private set(value) {
            SharedPreferencesUtil.setBoolean(KEY_IS_SERVER_STATUS_TO_LOGIN, value)
            field = value
        }

    private var isPushTargetToManageCode = false
        get() = SharedPreferencesUtil.getBoolean(KEY_IS_PUSH_TARGET_TO_MANAGE_CODE, false)
        set(value) {
            SharedPreferencesUtil.setBoolean(KEY_IS_PUSH_TARGET_TO_MANAGE_CODE, value)
            field = value
        }

    /**
     * Once the code has been set, the identify call is skipped, but the next two steps still run;
     * each of them checks its own flag.
     */
    private fun setManageCodeIfNeeded(manageCode: String) {
        if (isSetManageCodeSuccess) {
            // すでに管理コードをセットに成功している場合は、MA にセットする必要はなく、サーバーステータスを更新する
            Plank.d("[setManageCodeIfNeeded] already set manage code")
            setServerStatusToLoginIfNeeded(manageCode)
            registerPushTargetManageCodeIfNeeded(manageCode)
            return
        }

        // The same code is passed as both arguments. The flag takes the reported result, so a
        // false result or a failure leaves it false and the next sync tries again.
        NautilusIdentify.setManageCode(manageCode, manageCode, object : NautilusIdentify.SetManageCodeAndExternalIdListener {
            override fun onSuccess(result: Boolean) {
                Plank.d("[setManageCode] onSuccess result = $result")
                isSetManageCodeSuccess = result
                if (result) {
                    setServerStatusToLoginIfNeeded(manageCode)
                    registerPushTargetManageCodeIfNeeded(manageCode)
                }
            }

            override fun onApiProcessFailure(error: IdentifyApiError) {
                Plank.e("[setManageCode] onApiProcessFailure error = $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.e("[setManageCode] onFailure", exception)
            }
        })
    }

    /**
     * Even when already logged in, coupon publishing and sendOpt1IfNeeded run again on every sync;
     * only the login call and favorite-shop upload are skipped.
     */
    @JvmStatic
    private fun setServerStatusToLoginIfNeeded(manageCode: String) {
        if (isServerStatusToLogin) {
            // すでにログイン状態を更新に成功している場合は、ログイン状態をAPI側にセットする必要はない
            Plank.d("[setServerStatusToLoginIfNeeded] already set server status to login")
            MACouponRepository.publishCouponInNeeded()

            // A new IO scope with no owner is created on each call, so this runs fire-and-forget
            // and is not cancelled with any screen.
            CoroutineScope(Dispatchers.IO).launch {
                MemberAttributeUtils.sendOpt1IfNeeded()
            }
            return
        }

        // Favorites are fetched before the login call so that they can be uploaded once the login
        // succeeds.
        MAShopRepository.fetchFavoriteShop { favoriteShopList ->
            // ログイン時はお気に入り店舗情報をMA側に持たせるようにする
            NautilusIdentify.setServerStatusToLogin(manageCode, object : NautilusIdentify.UpdateServerStatusListener {
                override fun onSuccess(result: Boolean) {
                    Plank.d("[setServerStatusToLoginIfNeeded] onSuccess result = $result")
                    isServerStatusToLogin = result
                    if (result) {
                        // Maps the fetched shops to their IDs, for example shops 3 and 7 give [3,
                        // 7]; the completion lambda is empty, so the upload result is ignored.
                        MAShopRepository.addFavoriteShop(favoriteShopList.flatMap { listOf(it.shopId) }) {}
                        MACouponRepository.publishCouponInNeeded()

                        CoroutineScope(Dispatchers.IO).launch {
                            MemberAttributeUtils.sendOpt1IfNeeded()
                        }
                    }
                }

                override fun onApiProcessFailure(error: IdentifyApiError) {
                    Plank.e("[setServerStatusToLoginIfNeeded] onApiProcessFailure error = $error")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[setServerStatusToLoginIfNeeded] onFailure", exception)
                }
            })
        }
    }

    private fun setServerStatusToLogoutIfNeeded() {
        // Runs only while the stored flag says logged in, so repeated logouts make no call.
        if (!isServerStatusToLogin) {
            // すでにログアウト状態を更新に成功している場合は、ログアウト状態をAPI側にセットする必要はない
            Plank.d("[setServerStatusToLogoutIfNeeded] already set server status to logout")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            // The logout call happens only when sendOpt1IfNeeded returns true; otherwise the flags
            // stay set and a later sync retries.
            if (MemberAttributeUtils.sendOpt1IfNeeded()) {
                NautilusIdentify.setServerStatusToLogout(object : NautilusIdentify.UpdateServerStatusListener {
                    override fun onSuccess(result: Boolean) {
                        Plank.d("[setServerStatusToLogoutIfNeeded] onSuccess result = $result")
                        // The result is not checked, so any onSuccess clears all three flags and
                        // the next non-empty code redoes every login step.
                        isSetManageCodeSuccess = false
                        isServerStatusToLogin = false
                        isPushTargetToManageCode = false
                    }

                    override fun onApiProcessFailure(error: IdentifyApiError) {
                        Plank.e("[setServerStatusToLogoutIfNeeded] onApiProcessFailure error = $error")
                    }

                    override fun onFailure(exception: Exception) {
                        Plank.e("[setServerStatusToLogoutIfNeeded] onFailure", exception)
                    }
                })
            }
        }
    }

    /**
     * ログイン状態をMAの管理コードと紐づける
     */
    fun syncLoginStatusIfNeeded() {
        val decodedManageCode = GarvafenAnpassManager.getInstance().decodedManageCode
        Plank.d("[syncLoginStatusIfNeeded] decodedManageCode = $decodedManageCode")
        // An empty decoded code is treated as logged out.
        if (decodedManageCode.isEmpty()) {
            setServerStatusToLogoutIfNeeded()
        } else {
            setManageCodeIfNeeded(decodedManageCode)
        }
    }

    /**
     * Public, so it can also be called outside the login chain; it registers at most once until
     * logout clears the flag.
     */
    fun registerPushTargetManageCodeIfNeeded(manageCode: String) {
        if (isPushTargetToManageCode) {
            // すでにプッシュターゲットを登録済みの場合は、再度登録する必要はない
            Plank.d("[registerPushTargetManageCodeIfNeeded] already register push target to manage code")
            return
        }

        NautilusNotification.registerPushTarget(RegistrationTarget.ManageCode(manageCode), object : NautilusNotification.RegisterPushTargetResponseListener {
            override fun onApiProcessFailure(error: NotificationApiError) {
                Plank.e("[registerPushTargetManageCodeIfNeeded] onApiProcessFailure $error")
            }

            override fun onFailure(exception: Exception) {
                Plank.e("[registerPushTargetManageCodeIfNeeded] onFailure $exception")
            }

            override fun onSuccess(result: Unit) {
                Plank.d("[registerPushTargetManageCodeIfNeeded] onSuccess")
                // Only success marks the push target as registered; both failure callbacks just
                // log, which leaves the flag false.
                isPushTargetToManageCode = true
            }
        })
    }
}
