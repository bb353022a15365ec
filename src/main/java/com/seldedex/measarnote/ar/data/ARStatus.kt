package com.seldedex.measarnote.ar.data

import androidx.annotation.StringRes

import com.seldedex.measarnote.R

/**
 * AR測定の状態
 */
@Suppress("unused")
enum class ARStatus(
        @StringRes val statusTextResId: Int,
        // 計測前(ARの準備中)の状態か
        val isPreparing: Boolean) {
    /** AR初期化中 */
    INITIALIZING(R.string.mn_03_usage_description_initializing, true),
    /** 再位置合わせ中 */
    RELOCATING(R.string.mn_03_usage_description_relocating, true),
    /** 使用不可 */
    UNAVAILABLE(R.string.mn_03_usage_description_unavailable, true),
    /** カメラの動きが速すぎる場合に出るメッセージ */
    EXCESSIVE_MOTION(R.string.mn_03_usage_description_excessive_motion, true),
    /** 平面を感知できない場合に出るメッセージ */
    INSUFFICIENT_FEATURES(R.string.mn_03_usage_description_insufficient_features, true),
    /** 暗い場合に出るメッセージ */
    INSUFFICIENT_LIGHTS(R.string.mn_03_usage_description_insufficient_lights, true),
    /** 平面はあるが触れていない場合に出るメッセージ */
    NO_HITTING_OBJECT(R.string.mn_03_usage_description_no_hitting_object, true),
    /** 計測前 */
    BEFORE(R.string.mn_03_usage_description_before_measure, false),
    /** 計測中 */
    DURING(R.string.mn_03_usage_description_during_measure, false),
    /** 計測後 */
    AFTER(R.string.mn_03_usage_description_after_measure, false);
}
