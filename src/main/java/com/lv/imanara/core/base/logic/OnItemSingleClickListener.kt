/*
 * Runs onItemSingleClick only when more than one second has passed since the previous click on any
 * row. Each click, including a dropped one, overwrites the single stored time in this listener
 * instance.
 */
package com.lv.imanara.core.base.logic

import android.os.SystemClock
import android.view.View
import android.widget.AdapterView

import java.util.WeakHashMap
import kotlin.math.abs

/**
 * 複数のレコードを含むViewをクリック時に複数のレコードをタップしてしまうことを防ぐ為に
 * 一定期間内の操作を送らせない為のクラス
 */
abstract class OnItemSingleClickListener : AdapterView.OnItemClickListener {

    companion object {
        private const val INTERVAL_MILLIS = 1000L
        private const val CLICK_KEY = 0L
    }

    /**
     * Holds one shared time for all rows, so only one row can be clicked within the interval.
     */
    private val lastClickedMap: WeakHashMap<Long, Long> = WeakHashMap()

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val currentClickedTime = lastClickedMap[CLICK_KEY]
        val newClickedTime = SystemClock.uptimeMillis()
        lastClickedMap[CLICK_KEY] = newClickedTime

        // With clicks at 0, 800 and 1900 ms, only the first and the third pass, because 800 lies
        // within 1000 of 0 and 1900 lies 1100 after 800.
        if (currentClickedTime == null || abs(newClickedTime - currentClickedTime) > INTERVAL_MILLIS) {
            onItemSingleClick(adapterView, view, position, id)
        }
    }

    abstract fun onItemSingleClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long)
}
