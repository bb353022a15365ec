package com.lv.imanara.analytics.amplitude

import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import org.json.JSONArray
import org.json.JSONObject

/**
 * Amplitudeでユーザープロパティの送信を行う際に使用するクラス。
 * 各メソッドは [Identify] のさまざまな set メソッドのように使用することができます。
 * 設定した内容は [send] で送信されます。
 */
class AmplitudeUserSender {

    /**
     * Kept apart from identify so that send can apply it before the properties. Null leaves the
     * client's user ID unchanged.
     */
    private var userIdOp: UserIDOperation? = null

    /**
     * Collects every set, setOnce and unset call until send. send does not replace or reset it.
     */
    private val identify = Identify()

    /**
     * ユーザーIDを設定します。
     * この値はユーザー属性の設定のメソッドとは異なり、常にOverrideされます。
     *
     * @param userId userID
     */
    fun setUserId(userId : String): AmplitudeUserSender {
        // Only the last ID operation counts: a later setUserId or removeUserId replaces this one.
        userIdOp = UserIDOperation(userId, UserIDOperation.OperationType.SET)
        return this
    }

    /**
     * ユーザーIDを空欄（非ログイン状態）にします。
     */
    fun removeUserId(): AmplitudeUserSender {
        userIdOp = UserIDOperation(null, UserIDOperation.OperationType.REMOVE)
        return this
    }

    /**
     * 設定したデータをamplitudeに送信します。
     * ユーザーIDの設定が含まれている場合、ユーザープロパティの設定よりも先に送信されます。
     */
    fun send() {
        // Without an initialized client, send does nothing, not even the user ID change.
        val client = AmplitudeAnalytics.amplitudeClient ?: return
        // The ID is set or cleared before identify so that the properties below go out after the
        // ID change, as the KDoc promises.
        userIdOp?.send(client)
        client.identify(identify)
    }

    class UserIDOperation(
        private val userId: String?,
        private val type: OperationType
    ) {
        enum class OperationType {
            SET,
            REMOVE
        }

        internal fun send(client: AmplitudeClient) {
            when (type) {
                // userId is non-null here, because setUserId takes a non-null String.
                OperationType.SET -> client.userId = userId
                OperationType.REMOVE -> client.userId = null
            }
        }
    }

    /**
     * 指定したキーに設定されている値を空にします。
     *
     * @param key suffix
     */
    fun remove(key: String): AmplitudeUserSender {
        // Queues an unset that takes effect only when send runs.
        identify.unset(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: String?): AmplitudeUserSender {
        // A null or empty string unsets the key instead of storing an empty value. For example,
        // add("k", "") becomes remove("k").
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: Long): AmplitudeUserSender {
        // Primitive values can be neither null nor empty, so they are always set.
        identify.set(key, value)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: Double): AmplitudeUserSender {
        identify.set(key, value)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: Boolean): AmplitudeUserSender {
        identify.set(key, value)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: Array<String>?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: List<String>?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it.toTypedArray()) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: LongArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: DoubleArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: BooleanArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: JSONObject?): AmplitudeUserSender {
        // JSON values are checked only for null, so an empty object is still set.
        value
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[set]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun add(key: String, value: JSONArray?): AmplitudeUserSender {
        value
            ?.let { identify.set(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * マップ内のアイテム毎に[Identify.set] をコールします。
     * 値が空の場合はそのキーの値を空にします。
     *
     * @param map sufix : value
     */
    fun add(map: HashMap<String, String>?): AmplitudeUserSender {
        // Each entry is handled on its own. A null or empty value unsets just that key, and a null
        // map changes nothing.
        map
            ?.forEach { (key, value) ->
                value
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { identify.set(key, it) }
                    ?: remove(key)
            }
        return this
    }

    /**
     *  例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: String?): AmplitudeUserSender {
        // A null or empty value unsets the key rather than being skipped, so the set-once
        // guarantee does not stop it clearing an earlier value.
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: Long): AmplitudeUserSender {
        // Primitive values are always passed to setOnce, with no empty check.
        identify.setOnce(key, value)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: Double): AmplitudeUserSender {
        identify.setOnce(key, value)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: Boolean): AmplitudeUserSender {
        identify.setOnce(key, value)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: Array<String>?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: List<String>?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it.toTypedArray()) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: LongArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: DoubleArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: BooleanArray?): AmplitudeUserSender {
        value
            ?.takeIf { it.isNotEmpty() }
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: JSONObject?): AmplitudeUserSender {
        value
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * 例えば[setOnce]と同等の処理を行います。
     *
     * @param key ユーザー属性のsuffix
     * @param value ユーザー属性のvalue
     */
    fun addOnce(key: String, value: JSONArray?): AmplitudeUserSender {
        value
            ?.let { identify.setOnce(key, it) }
            ?: remove(key)
        return this
    }

    /**
     * マップ内のアイテム毎に[Identify.setOnce] をコールします。
     * 値が空の場合はそのキーの値を空にします。
     *
     * @param map sufix : value
     */
    fun addOnce(map: HashMap<String, String>?): AmplitudeUserSender {
        map
            ?.forEach { (key, value) ->
                value
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { identify.setOnce(key, it) }
                    ?: remove(key)
            }
        return this
    }

    /**
     * The key is the property name itself and is sent exactly as written.
     */
    companion object {

        /**
         * お気に入り店舗ID
         */
        const val FAVORITE_SHOP_ID_KEY = "お気に入り店舗ID"
    }
}
