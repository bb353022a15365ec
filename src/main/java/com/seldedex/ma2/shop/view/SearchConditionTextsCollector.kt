/*
 * Applies each emitted list of condition texts to the header container, hiding the header when the
 * list is empty.
 */
package com.seldedex.ma2.shop.view

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class SearchConditionTextsCollector(
    private val fragment: NautilusShopSearchListFragment
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        fragment.binding.searchConditionContainer.also {
            it.isVisible = value.isNotEmpty()
            it.updateTexts(value)
        }
    }
}
