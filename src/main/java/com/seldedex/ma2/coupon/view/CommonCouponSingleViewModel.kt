/*
 * Resolves which coupon category to display from an id or alias, exposing it as targetCategory and
 * the progress as stateLoading. With neither given, it emits a synthetic all-coupons category and
 * leaves the loading state untouched. Otherwise it sets LOADING and fetches the category list in
 * viewModelScope. The first match yields LOADED, while no match or an exception yields EMPTY.
 */
package com.seldedex.ma2.coupon.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.view.ListLoadState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CommonCouponSingleViewModel(
    private val categoryAlias: String?,
    private val categoryId: Int?,
    config: NautilusCouponConfig
) : ViewModel() {

    private val categoryAll = CategoryForView(
        hierarchy = 1,
        parentCategoryId = null,
        categoryId = null,
        categoryName = config.listOverallCouponCategoryName,
        sortNo = 0,
        alias = config.listOverallCouponCategoryName
    )

    private val _stateLoading = MutableLiveData<ListLoadState>()
    private val _targetCategory = MutableLiveData<CategoryForView>()
    val stateLoading: LiveData<ListLoadState> = _stateLoading
    val targetCategory: LiveData<CategoryForView> = _targetCategory

    /**
     * 該当カテゴリーの読込
     */
    fun loadCategory() {
        // A blank alias counts as absent, so categoryId = null with alias " " also shows all
        // coupons.
        if (categoryId == null && categoryAlias.isNullOrBlank()) {
            //取得指定カテゴリ無しの場合にはすべてのクーポンを含むカテゴリとして一覧表示する。
            _targetCategory.value = categoryAll
            return
        }
        _stateLoading.value = ListLoadState.LOADING
        // A failure in getCategoryList ends as EMPTY and never publishes a target category.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            _stateLoading.value = ListLoadState.EMPTY
        }) {
            NautilusCoupon.getCategoryList()
                .firstOrNull {
                    // Matches on either field, and the first category in list order wins.
                    it.categoryId == categoryId || it.alias == categoryAlias
                }
                ?.let {
                    _targetCategory.value = CategoryForView(
                        hierarchy = it.hierarchy,
                        parentCategoryId = it.parentCategoryId,
                        categoryId = it.categoryId,
                        categoryName = it.categoryName,
                        sortNo = it.sortNo,
                        alias = it.alias
                    )
                    _stateLoading.value = ListLoadState.LOADED
                } ?: run {
                _stateLoading.value = ListLoadState.EMPTY
            }
        }
    }
}
