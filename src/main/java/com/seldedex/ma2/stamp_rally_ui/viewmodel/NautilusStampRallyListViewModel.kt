/*
 * Builds a Pager over a paging source that asks NautilusStamp for the rallies. Its flow is cached
 * in viewModelScope, so collectors share the loaded data across view recreation.
 */
package com.seldedex.ma2.stamp_rally_ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.flow.Flow

/**
 * The whole rally list arrives in one page; a refresh loads it again.
 */
internal class NautilusStampRallyListViewModel : ViewModel() {

    private class StampRallyPagingSource : PagingSource<Int, StampRally>() {
        override fun getRefreshKey(state: PagingState<Int, StampRally>): Int? = 0

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StampRally> = try {
            // Null prevKey and nextKey end paging after this page, so the sizes in PagingConfig do
            // not limit how many rallies appear.
            LoadResult.Page(data = NautilusStamp.getStampRallyList(), prevKey = null, nextKey = null)
        } catch (e: Throwable) {
            // Any throwable becomes LoadResult.Error, which reaches the screen as an error load
            // state instead of a crash.
            Plank.de(e)
            LoadResult.Error(e)
        }
    }

    internal val pagingDataFlow: Flow<PagingData<StampRally>> = Pager(
        config = PagingConfig(PAGE_SIZE, 3 * PAGE_SIZE, initialLoadSize = PAGE_SIZE),
        pagingSourceFactory = { StampRallyPagingSource() }
    ).flow.cachedIn(viewModelScope)

    private companion object {
        const val PAGE_SIZE = 10
    }
}
