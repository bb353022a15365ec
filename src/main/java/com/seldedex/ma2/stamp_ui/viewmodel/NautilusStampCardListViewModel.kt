package com.seldedex.ma2.stamp_ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.repository.NautilusStampCardListRepository
import kotlinx.coroutines.flow.Flow

/**
 * Pages hold 10 cards per load, and cachedIn keeps loaded pages for as long as viewModelScope
 * lives, so collecting again does not reload them.
 */
internal class NautilusStampCardListViewModel : ViewModel() {
    /**
     * The number of stamp card list that should be get via server per load
     */
    private val stampCardsPerLoad = 10

    /**
     * Paged stamp card list, cached in the view model scope
     */
    internal val stampCardListFlow: Flow<PagingData<StampCard>> = NautilusStampCardListRepository.newPager(stampCardsPerLoad).flow.cachedIn(viewModelScope)
}
