/*
 * Serves the stamp card list to Paging as one page. Each load fetches all cards from NautilusStamp
 * in a single call and keeps a card only if it is still open or has a prize left to exchange. It
 * returns no next or previous key, so paging stops after that page. newPager builds a new source
 * through its factory whenever Paging asks for one.
 */
package com.seldedex.ma2.stamp_ui.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.tools.logging.Plank

class NautilusStampCardListRepository : PagingSource<Int, StampCard>() {

    override fun getRefreshKey(state: PagingState<Int, StampCard>): Int? {
        // Refresh always restarts from key 0, and load ignores the key anyway.
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StampCard> {
        return try {
            val result = NautilusStamp.getStampCardList()
            // フィルタリング仕様。
            //   - 加算中スタンプカード：必ず表示。
            //   - 終了スタンプカード : 景品の「交換可能回数 > 0」が 1つでも存在する場合は表示。
            val filteredResult = result.filter {
                val endDateTime = it.publishEndDateTime?.dateTimeString
                // A card with no end date counts as open; otherwise the card is open only while
                // its end time is still ahead of now.
                val isOpen = endDateTime == null || DatetimeUtil.isAfterNow(endDateTime)
                // A null remaining count counts as 0. For example, an ended card with counts
                // [null, 0] is hidden, while counts [0, 2] keep it shown.
                val hasOpenPrize = it.stampCardPrizeList.any {prize -> (prize.remainingExchangeCount ?: 0) > 0 }
                isOpen || hasOpenPrize
            }
            LoadResult.Page(
                    data = filteredResult,
                    nextKey = null,
                    prevKey = null,
            )
        } catch (e: Throwable) {
            // Any failure, including one from the fetch, is logged and returned as an Error page
            // instead of being thrown.
            Plank.de(e)
            LoadResult.Error<Int, StampCard>(e)
        }
    }

    companion object {
        fun newPager(size : Int): Pager<Int, StampCard> {
            return Pager(
                config = PagingConfig(size, 3 * size, initialLoadSize = size),
                pagingSourceFactory = { NautilusStampCardListRepository() },
            )
        }
    }

}
