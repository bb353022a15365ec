/*
 * Stores and reads key-value data in one encrypted SharedPreferences file, with a get and a put
 * per value type plus a remove. Each call opens the preferences again through makePreferences,
 * using the Context that Koin injects. Koin must therefore provide a Context before any method
 * here runs. Doubles have no native preference type, so they travel as 64-bit long patterns.
 */
package com.seldedex.fulton.fultonutil

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object EncryptedSharedPreferencesUtil : KoinComponent {
    /**
     * Resolved lazily from Koin on first access, so a missing Context binding only fails when a
     * getter or setter is first called.
     */
    private val context : Context by inject()
    /**
     * The file is named after the package, so each app gets its own file. Keys use deterministic
     * AES256-SIV, so the same key always maps to the same stored entry; values use AES256-GCM
     * under a keystore master key that is created once and then reused.
     */
    private fun makePreferences(context: Context): SharedPreferences {
        return EncryptedSharedPreferences.create(
                context.packageName + "_fulton_encrypted_preferences",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun getString(key: String, defValue: String = ""): String? {
        return makePreferences(context).getString(key, defValue)
    }

    fun getStringSet(key: String, defValue: Set<String>? = null): Set<String>? {
        return makePreferences(context).getStringSet(key, defValue)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return makePreferences(context).getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return makePreferences(context).getLong(key, defValue)
    }

    fun getFloat(key: String, defValue: Float = 0.0f): Float {
        return makePreferences(context).getFloat(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return makePreferences(context).getBoolean(key, defValue)
    }

    // Doubles are stored as their long bit pattern.
    fun getDouble(key: String, defValue: Double = 0.0): Double {
        // The default is converted to bits as well, so a missing key gives back defValue
        // unchanged: for example, 1.5 becomes a long and longBitsToDouble turns it back into 1.5.
        return java.lang.Double.longBitsToDouble(
                makePreferences(context).getLong(key, java.lang.Double.doubleToLongBits(defValue))
        )
    }

    fun putString(key: String, value: String) {
        // apply() writes to disk in the background and reports no failure to the caller.
        val editor = makePreferences(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun putStringSet(key: String, value: Set<String>) {
        val editor = makePreferences(context).edit()
        editor.putStringSet(key, value)
        editor.apply()
    }

    fun putInt(key: String, value: Int) {
        val editor = makePreferences(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun putLong(key: String, value: Long) {
        val editor = makePreferences(context).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun putFloat(key: String, value: Float) {
        val editor = makePreferences(context).edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        val editor = makePreferences(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun putDouble(key: String, value: Double) {
        val editor = makePreferences(context).edit()
        // The raw bits keep the exact value; getDouble turns them back with longBitsToDouble.
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.apply()
    }

    fun remove(key: String) {
        val editor = makePreferences(context).edit()
        editor.remove(key)
        editor.apply()
    }
}
