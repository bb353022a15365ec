package com.seldedex.ma2.stamp_ui.viewmodel

/**
 * 指定したスタンプカードが取得できなかった
 */
internal class NautilusStampCardDetailDataEmptyException : Exception("stamp card is not found")

/**
 * チェックインの間隔制限によりスタンプが付与されなかった
 */
internal class NautilusStampCardCheckInIntervalFailedException : Exception("check-in interval is not satisfied")
