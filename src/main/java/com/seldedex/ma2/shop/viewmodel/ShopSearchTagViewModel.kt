package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 絞り込み画面: the tag list and the selection (child tags by parent tag id, prefecture codes).
 * Every change of the selection re-sends the tag list so that the screen redraws its marks.
 */
class ShopSearchTagViewModel : ViewModel() {

    var selectedTagMap: Map<Int, List<ShopSearchTagForView>> = emptyMap()
        set(value) {
            field = value
            redraw()
        }

    var selectedPrefectureCodeList: List<Int> = emptyList()
        set(value) {
            field = value
            redraw()
        }

    /** Set once the screen has put the selection it was opened with into this model. */
    var selectionInitialized = false

    private val _shopSearchTagList = MutableSharedFlow<List<ShopSearchTagForView>?>(replay = 1)
    val shopSearchTagList: SharedFlow<List<ShopSearchTagForView>?> = _shopSearchTagList

    private val _error = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = _error

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private var tagList: List<ShopSearchTagForView>? = null

    fun fetchShopSearchTagList() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            try {
                tagList = NautilusShop.getShopSearchTagList()
                redraw()
            } catch (e: Exception) {
                Plank.de(e)
                _error.value = e
            } finally {
                _loading.value = false
            }
        }
    }

    fun addSelectedTag(parentTagId: Int, tag: ShopSearchTagForView) {
        val tags = selectedTagMap[parentTagId].orEmpty()
        if (tags.none { it.tagId == tag.tagId }) {
            selectedTagMap = selectedTagMap + (parentTagId to tags + tag.copy(selected = true))
        }
    }

    fun removeSelectedTag(parentTagId: Int, tag: ShopSearchTagForView) {
        val tags = selectedTagMap[parentTagId].orEmpty().filter { it.tagId != tag.tagId }
        selectedTagMap = if (tags.isEmpty()) selectedTagMap - parentTagId else selectedTagMap + (parentTagId to tags)
    }

    fun clearSelectedPrefectureCodeList() {
        selectedPrefectureCodeList = emptyList()
    }

    /** Clears the tag selection. */
    fun clearAll() {
        selectedTagMap = emptyMap()
        redraw()
    }

    /** The clear button deletes every condition of the screen: reported as their deletion. */
    fun sendTapDetailSearchScreenClearEvent() {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapStoreSearchConditionDelete(
                word = null,
                prefectures = selectedPrefectureCodeList.mapNotNull { NautilusPrefectureCode.fromTypeValue(it)?.prefectureName }.ifEmpty { null },
                tags = selectedTagMap.values.flatten().map { it.tagName }.ifEmpty { null }
            )
        )
    }

    private fun redraw() {
        // Fresh copies, so the screen's marks follow the selection.
        tagList?.let { list -> _shopSearchTagList.tryEmit(list.map { it.copy() }) }
    }
}
