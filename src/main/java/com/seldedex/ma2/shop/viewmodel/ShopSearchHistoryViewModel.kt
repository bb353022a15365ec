/*
 * Exposes the shared search word history and deletes words in the model's scope, so a deletion
 * still running is cancelled when the model is cleared.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 店舗検索ワード入力画面: the history of search words. */
internal class ShopSearchHistoryViewModel : ViewModel() {
    val wordHistoryList: StateFlow<List<String>> = ShopSearchWordHistory.words

    fun deleteShopSearchWordFromHistory(word: String) {
        viewModelScope.launch { ShopSearchWordHistory.delete(word) }
    }
}
