/*
 * Keeps the search word history in memory as a state flow and mirrors each change to shared
 * preferences as one JSON array string. The flow is filled from the stored string on first use.
 * add and delete both run under one mutex, so two changes never start from the same old list.
 */
package com.seldedex.ma2.shop.viewmodel

import android.content.Context
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.shop.NautilusShop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * 店舗検索ワードの履歴: newest first, each word once, at most searchKeywordHistoryMaxCount words,
 * kept in the app's shared preferences.
 */
internal object ShopSearchWordHistory {
    private const val PREFS = "nautilus_shop_search_word_history"
    private const val KEY_WORDS = "words"

    /**
     * Needs the application to be set before first use; otherwise the !! throws.
     */
    private val prefs by lazy { NautilusApp.application!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    private val _words: MutableStateFlow<List<String>> by lazy {
        MutableStateFlow(
            prefs.getString(KEY_WORDS, null)?.let { json ->
                JSONArray(json).let { array -> List(array.length()) { array.getString(it) } }
            }.orEmpty()
        )
    }

    val words: StateFlow<List<String>> get() = _words

    private val mutex = Mutex()

    /**
     * Moves the word to the front, e.g. adding a to [b, a] gives [a, b]; the list is then cut to
     * the configured maximum count.
     */
    suspend fun add(word: String) = mutex.withLock { save((listOf(word) + _words.value.filter { it != word }).take(NautilusShop.config.searchKeywordHistoryMaxCount)) }

    suspend fun delete(word: String) = mutex.withLock { save(_words.value.filter { it != word }) }

    private suspend fun save(words: List<String>) = withContext(Dispatchers.IO) {
        _words.value = words
        // apply writes to disk in the background; the flow already holds the new list.
        prefs.edit().putString(KEY_WORDS, JSONArray(words).toString()).apply()
    }
}

/** Puts [word] at the top of the search word history. Blank words are not kept. */
internal suspend fun saveShopSearchWordToHistory(word: String) {
    if (word.isNotBlank()) ShopSearchWordHistory.add(word)
}
