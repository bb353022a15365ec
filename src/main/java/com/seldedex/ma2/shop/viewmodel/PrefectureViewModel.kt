/*
 * Holds the prefecture codes selected when the screen opened. getFactory lets the view model
 * provider pass them to the constructor, since the provider builds models itself.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** 都道府県選択画面: the prefecture codes selected when the screen opened. */
internal class PrefectureViewModel(val selectedPrefectureCodeList: List<Int>) : ViewModel() {
    companion object {
        fun getFactory(selectedPrefectureCodeList: List<Int>) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PrefectureViewModel(selectedPrefectureCodeList) as T
        }
    }
}
