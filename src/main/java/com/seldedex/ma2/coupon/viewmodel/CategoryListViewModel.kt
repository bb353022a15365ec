/*
 * Loads the coupon categories on each call and publishes them along with a loading flag and a
 * request result. On success the list is set before the SUCCEEDED result, so observers of the
 * result can read it.
 */
package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Coupon categories for the tabs: the "all" tab first when configured, then the categories by
 * sort number.
 */
class CategoryListViewModel : ViewModel() {
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _requestResult = MutableLiveData<RequestResult?>(null)
    val requestResult: LiveData<RequestResult?> = _requestResult
    private val _categoryList = MutableLiveData<List<CategoryForView>>()
    val categoryList: LiveData<List<CategoryForView>> = _categoryList

    fun fetchCategoryList() {
        _loading.value = true
        // On a failure the list keeps its previous value; only loading and a FAILED result change.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)
            _loading.value = false
            _requestResult.value = RequestResult(CouponRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.FAILED, throwable.message, throwable)
        }
        viewModelScope.launch(handler) {
            // Ordered by hierarchy, then by sort number with missing ones last; e.g. sortNo 2,
            // null and 1 at one level give 1, 2, null.
            val categories = NautilusCoupon.getCategoryList()
                .sortedWith(compareBy({ it.hierarchy }, { it.sortNo ?: Int.MAX_VALUE }))
                .map { CategoryForView(it.hierarchy, it.parentCategoryId, it.categoryId, it.categoryName, it.sortNo, it.alias) }
            val config = NautilusCoupon.config
            // The all tab has a null id, hierarchy 1 and sort 0; it is put first rather than
            // sorted in.
            val all = CategoryForView(1, null, null, config.listOverallCouponCategoryName, 0, null)
            _categoryList.value = if (config.listShowOverallCouponCategoryTab) listOf(all) + categories else categories
            _loading.value = false
            _requestResult.value = RequestResult(CouponRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.SUCCEEDED)
        }
    }
}
