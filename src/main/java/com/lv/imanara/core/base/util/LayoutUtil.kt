package com.lv.imanara.core.base.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * レイアウトユーティリティ
 */
object LayoutUtil {

    /**
     * DpをPxに変換
     *
     * @param context コンテキスト
     * @param dp dp値
     * @return px値
     */
    @JvmStatic
    fun dp2Px(context: Context, dp: Int): Int =
            (dp * density(context)).roundToInt()

    /**
     * DpをPxに変換
     *
     * @param context コンテキスト
     * @param dp dp値
     * @return px値
     */
    @JvmStatic
    fun dp2Px(context: Context, dp: Double): Int =
            (dp * density(context)).roundToInt()

    /**
     * PxをDpに変換
     *
     * @param context コンテキスト
     * @param px px値
     * @return dp値
     */
    @JvmStatic
    fun px2Dp(context: Context, px: Int): Int =
            (px / density(context)).roundToInt()

    /**
     * Resourcesから密度を取得する
     *
     * @param context コンテキスト
     * @return 密度
     */
    private fun density(context: Context): Float {
        // Density is the dp-to-px scale. At 2.625, 16dp gives 42px and 42px gives back 16dp.
        // roundToInt rounds halves up, so 10dp at 1.75 (17.5) becomes 18px.
        return context.resources.displayMetrics.density
    }
}
