/*
 * Turns the search conditions into paged shop results. Each update replaces the conditions value;
 * flatMapLatest then drops the old pager and starts a new Pager, whose ShopPagingSource calls
 * findShop with those conditions. cachedIn keeps the loaded pages in the model's scope across
 * collectors. Word updates and tag or prefecture updates change separate fields, so each keeps the
 * others, and searchConditionTexts derives the condition bar labels from the same flow.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * 店舗検索(リスト)画面: the shops matching the word, tags and prefectures, loaded page by page.
 */
internal class ShopSearchListViewModel(private val numberOfShopsPerLoad: Int) : ViewModel() {

    private data class Conditions(
        val word: String? = null,
        val tags: Map<Int, List<ShopSearchTagForView>> = emptyMap(),
        val prefectures: List<Int> = emptyList()
    )

    /**
     * A state flow does not re-emit a value equal to the current one, so setting the same
     * conditions again does not restart paging.
     */
    private val conditions = MutableStateFlow(Conditions())

    val selectedTags get() = conditions.value.tags
    val selectedPrefectures get() = conditions.value.prefectures

    @OptIn(ExperimentalCoroutinesApi::class)
    val shops: Flow<PagingData<ShopForView>> = conditions.flatMapLatest { c ->
        Pager(PagingConfig(pageSize = numberOfShopsPerLoad, enablePlaceholders = false)) { ShopPagingSource(c) }.flow
    }.cachedIn(viewModelScope)

    /** The prefecture names and tag names now selected, for the condition bar. */
    val searchConditionTexts: Flow<List<String>> = conditions.map { c ->
        c.prefectures.mapNotNull { NautilusPrefectureCode.fromTypeValue(it)?.prefectureName } +
            c.tags.values.flatten().map { it.tagName }
    }

    fun updateConditions(word: String?) {
        // A blank word becomes null, so searching only spaces is the same as searching no word and
        // never reaches the history.
        conditions.value = conditions.value.copy(word = word?.ifBlank { null })
    }

    fun updateConditions(tags: Map<Int, List<ShopSearchTagForView>>?, prefectures: List<Int>?) {
        // Null means nothing is selected; tags and prefectures are replaced together.
        conditions.value = conditions.value.copy(tags = tags.orEmpty(), prefectures = prefectures.orEmpty())
    }

    private inner class ShopPagingSource(private val c: Conditions) : PagingSource<Int, ShopForView>() {
        /**
         * With no refresh key, a refresh starts again from offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, ShopForView>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShopForView> = try {
            // Keys are offsets into the result; the first load has no key and starts at 0.
            val offset = params.key ?: 0
            val shops = NautilusShop.findShop(
                offset = offset,
                limit = params.loadSize,
                prefectureIdList = c.prefectures.ifEmpty { null },
                shopName = c.word,
                shopSearchTagIdList = c.tags.toNestedList(
                    NautilusShop.tagFilteringSameCategorySearchOperation,
                    NautilusShop.tagFilteringDifferentCategorySearchOperation
                )
            )
            // The word is saved after every successful page load, later pages included, and each
            // save moves it back to the top.
            c.word?.let { saveShopSearchWordToHistory(it) }
            // A page shorter than loadSize ends the list; otherwise the next key is offset plus
            // count, e.g. offset 0 with 60 of 60 shops gives 60. There is no previous key, so
            // paging only appends.
            LoadResult.Page(shops, null, if (shops.size < params.loadSize) null else offset + shops.size)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}

/**
 * Lets the view model provider build the model with the page size it takes.
 */
internal class ShopSearchListViewModelFactory(private val numberOfShopsPerLoad: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ShopSearchListViewModel(numberOfShopsPerLoad) as T
}
