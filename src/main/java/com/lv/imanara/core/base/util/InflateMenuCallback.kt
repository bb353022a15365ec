package com.lv.imanara.core.base.util

import android.view.Menu

/**
 * メニュー表示コールバック
 */
interface InflateMenuCallback {

    /**
     * メニュー表示完了コールバック
     */
    fun onMenuInflated(menu: Menu)

    /**
     * メニュー表示失敗コールバック
     */
    fun onFailed()
}
