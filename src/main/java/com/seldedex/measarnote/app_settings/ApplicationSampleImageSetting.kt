/*
 * Builds a list of sample image resource ids, in array order, from a typed array resource.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.SampleImageSetting

class ApplicationSampleImageSetting(private val context: Context) : SampleImageSetting {
    override val sampleImages: List<Int>
        get() {
            val list = mutableListOf<Int>()
            val typedArray = context.resources.obtainTypedArray(R.array.mn_settings_sample_images)
            val size = typedArray.length()
            for (i in 0 until size) {
                // getResourceId returns -1 for an entry that is not a resource reference, so such
                // entries appear as -1.
                list.add(typedArray.getResourceId(i, -1))
            }
            // Releases the TypedArray after all reads; it must not be used after this call.
            typedArray.recycle()
            return list.toList()
        }
}
