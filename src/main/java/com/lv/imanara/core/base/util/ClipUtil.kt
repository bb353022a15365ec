/*
 * Builds a ClipDescription that carries a sensitivity flag in its extras, so clipboard previews
 * can treat the copied content as sensitive.
 */
package com.lv.imanara.core.base.util

import android.content.ClipDescription
import android.os.Build
import android.os.PersistableBundle

/**
 * クリップボード関連のUtilクラス
 */
object ClipUtil {

    /**
     * クリップデータの機微情報の設定
     */
    @JvmStatic
    fun createClipDescription(label: String, mimeType: Array<String>, isSecretData: Boolean): ClipDescription {
        val clipDescription = ClipDescription(label, mimeType)
        // Both branches store the same flag, so in effect every API level from N up gets the
        // extras and older levels return the description without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val pb = PersistableBundle()
            pb.putBoolean("android.content.extra.IS_SENSITIVE", isSecretData)
            clipDescription.extras = pb
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val pb = PersistableBundle()
                pb.putBoolean("android.content.extra.IS_SENSITIVE", isSecretData)
                clipDescription.extras = pb
            }
        }
        return clipDescription
    }
}
