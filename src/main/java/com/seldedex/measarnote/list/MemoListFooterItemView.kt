/*
 * Shared setup contract that lets the footer host configure either kind of content view.
 */
package com.seldedex.measarnote.list

import com.seldedex.measarnote.settings.MemoListSetting

interface MemoListFooterItemView {
    fun setup(setting: MemoListSetting, canShowArMeasureButton: Boolean)
}
