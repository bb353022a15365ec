/*
 * Keeps string values AES-GCM encrypted in one private SharedPreferences file, alongside
 * unencrypted booleans. initialize must run first because preferences and key are lateinit and
 * shared by every method. It opens the file and loads the Base64 AES key stored under KEY_SECRET,
 * or generates and stores a 256-bit one on first use. save writes a fresh random IV followed by
 * the ciphertext, Base64-encoded, and load splits that layout back apart.
 */
package com.seldedex.ma2.tools.cryptography

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.seldedex.ma2.core.NautilusCryptoException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's private store. Strings are kept AES-GCM encrypted in a private preferences file;
 * raw booleans are kept as they are. Reading before [initialize] throws
 * UninitializedPropertyAccessException.
 */
class NautilusCryptographyUtil {

    private lateinit var preferences: SharedPreferences
    private lateinit var key: SecretKey
    private var context: Context? = null

    /** @throws NautilusCryptoException when the store or its key cannot be set up */
    fun initialize(context: Context) {
        // Returns early only when the store is already set up for this same application context;
        // any other context reopens the file and reloads the key.
        if (this.context === context.applicationContext) return
        try {
            preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val stored = preferences.getString(KEY_SECRET, null)
            key = if (stored != null) {
                SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            } else {
                // On first use the new key is stored so that later initialize calls, even in a new
                // process, read it back instead of generating a key that cannot decrypt earlier
                // values.
                KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
                    preferences.edit().putString(KEY_SECRET, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).apply()
                }
            }
            // Set only after every step succeeded, so a failed attempt is retried in full on the
            // next call.
            this.context = context.applicationContext
        } catch (e: Exception) {
            throw NautilusCryptoException("cannot open the store", e)
        }
    }

    fun save(key: String, value: String) {
        // A new random 12-byte IV for each save, because GCM must not reuse an IV with the same
        // key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, this.key, GCMParameterSpec(128, iv))
        // Layout is IV (bytes 0-11), then ciphertext with the 16-byte tag appended; e.g. a 5-byte
        // value gives 12 + 5 + 16 = 33 bytes before Base64.
        val data = iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        preferences.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply()
    }

    /** Null when nothing is stored under [key] or it does not decrypt. */
    fun load(key: String): String? {
        val stored = preferences.getString(key, null) ?: return null
        return try {
            val data = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV is read from the first 12 bytes, matching the layout save writes.
            cipher.init(Cipher.DECRYPT_MODE, this.key, GCMParameterSpec(128, data, 0, 12))
            String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Raw booleans live in the same file as the encrypted strings and the key, so their names must
     * not reuse a name saved by save.
     */
    fun getRawBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putRawBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "com.seldedex.ma2.tools.cryptography.store"
        const val KEY_SECRET = "__secret__"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
