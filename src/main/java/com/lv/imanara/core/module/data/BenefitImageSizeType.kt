/*
 * Maps a benefit image size string to the ImageView scale type used to show the image: WIDE crops
 * to fill the view and FULL fits the whole image inside it.
 */
package com.lv.imanara.core.module.data

import android.widget.ImageView

/**
 * 特典画像サイズタイプ
 * @param typeStr typeString
 * @param scaleType type
 */
enum class BenefitImageSizeType(val typeStr: String, val scaleType: ImageView.ScaleType) {
    WIDE ("wide", ImageView.ScaleType.CENTER_CROP),
    FULL("full", ImageView.ScaleType.FIT_CENTER);

    companion object {
        /**
         * typeStringから該当するタイプを取得
         * @param typeStr typeString
         * @return 該当するタイプ
         */
        @JvmStatic
        fun getType(typeStr: String): BenefitImageSizeType {
            // The string must match exactly, with case counted; any string that matches no entry
            // gives WIDE.
            for (type in BenefitImageSizeType.values()) {
                if (type.typeStr == typeStr) {
                    return type
                }
            }
            // default
            return WIDE
        }
    }
}
