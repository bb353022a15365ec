package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A coupon changed on another screen: its id and categories.
 */
data class CouponEvent(
    val couponId: Int,
    val categoryList: List<Int>?
)

/**
 * Tells the coupon lists of a pager that coupons of some categories changed, so they reload.
 */
class CouponEventBusViewModel : ViewModel() {
    /** The sender and the changed categories. */
    data class CategoryIdListEvent(val senderHash: Int, val categoryIdList: List<Int>)

    private val _categoryIdListEvent = MutableLiveData<CategoryIdListEvent>()
    val categoryIdListEvent: LiveData<CategoryIdListEvent> = _categoryIdListEvent

    fun sendCategoryIdList(senderHash: Int, categoryIdList: List<Int>) {
        _categoryIdListEvent.value = CategoryIdListEvent(senderHash, categoryIdList)
    }
}
