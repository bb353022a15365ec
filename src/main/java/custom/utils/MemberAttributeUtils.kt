/*
 * Sends the opt1 member attribute once and stores the outcome in shared preferences, so later
 * launches skip the send after a success. sendOpt1IfNeeded reads that flag and picks the value
 * from the login state. It then runs sendOpt1 on an IO coroutine, which loads the current
 * attribute, applies the migration helper, sets or removes OPTION1 and uploads. Success stores
 * false; failure stores true, so the send is retried. clearUpdateMemberAttributeFlg stores true to
 * force another send.
 */
package custom.utils

import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import custom.GarvafenAnpassManager
import custom.memberattribute.MemberAttributesMigrationHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MemberAttributeUtils {

    private const val KEY_IS_NEED_UPDATE_MEMBER_ATTRIBUTE = "is_need_update_member_attribute"
    private var isNeedUpdateMemberAttribute = true

    internal fun setNeedUpdateMemberAttribute(value: Boolean) {
        SharedPreferencesUtil.setBoolean(KEY_IS_NEED_UPDATE_MEMBER_ATTRIBUTE, value)
        isNeedUpdateMemberAttribute = value
    }

    private fun isNeedUpdateMemberAttribute(): Boolean {
        // The default of true means a first launch with no stored key sends once.
        return SharedPreferencesUtil.getBoolean(KEY_IS_NEED_UPDATE_MEMBER_ATTRIBUTE, true)
    }

    /**
     * opt1項目をセットする
     * ログイン済の場合は "あんパス設定済" を、未ログインの場合はnullをセットする
     * 一度成功すれば次回起動時以降は不要なので再送しない
     * @return  true:送信成功または送信不要 / false:送信失敗
     */
    suspend fun sendOpt1IfNeeded(): Boolean = suspendCoroutine { continuation ->
        if (!isNeedUpdateMemberAttribute()) {
            // Every path must resume exactly once, or the caller stays suspended.
            continuation.resume(true)
        } else {
            val opt = if (GarvafenAnpassManager.getInstance().isLogin) "あんパス設定済" else null
            // This scope has its own job, so cancelling the caller does not stop the upload.
            CoroutineScope(Dispatchers.IO).launch {
                // Any exception from loading, building or uploading becomes a false result.
                runCatching {
                    sendOpt1(opt)
                }.onSuccess {
                    Plank.d("[setAppAttributeOpt] onSuccess")
                    setNeedUpdateMemberAttribute(false)
                    continuation.resume(true)
                }.onFailure {
                    Plank.e("[setAppAttributeOpt] onFailure:$it")
                    setNeedUpdateMemberAttribute(true)
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * 現在の会員属性を取得し、option1を更新（nullの場合は削除）してアップロードする
     */
    private suspend fun sendOpt1(opt1Value: String?) {
        val attribute = NautilusUserInfo.loadUserAttribute()
        val updater = NautilusUserAttributeUpdater(attribute)
        MemberAttributesMigrationHelper.setMA1AttributeIfNeeded(updater)
        opt1Value?.let {
            updater.setOption(NautilusUserOptionalAttributeKey.OPTION1, it)
            // Returning Unit keeps the let result non-null, so the removal branch runs only when
            // opt1Value is null.
            Unit
        } ?: run {
            updater.removeOption(NautilusUserOptionalAttributeKey.OPTION1)
        }
        // When build returns null nothing is uploaded, yet the send still counts as a success.
        updater.build()?.let {
            NautilusUserInfo.uploadUserAttribute(it)
        }
    }

    /**
     * Lets Java callers call this without going through INSTANCE.
     */
    @JvmStatic
    fun clearUpdateMemberAttributeFlg() {
        setNeedUpdateMemberAttribute(true)
    }
}
