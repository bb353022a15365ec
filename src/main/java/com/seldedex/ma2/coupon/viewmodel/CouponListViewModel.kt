package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A paged coupon list. [source] fetches one page from an offset; a page shorter than the page
 * size is the last one.
 */
class CouponListViewModel : ViewModel() {
    internal lateinit var source: suspend (offset: Int, limit: Int) -> List<Coupon>
    internal var pageSize = 30

    private val _coupons = MutableLiveData<List<CouponForView>>(emptyList())
    val coupons: LiveData<List<CouponForView>> = _coupons
    private val _state = MutableLiveData<ListLoadState>()
    val state: LiveData<ListLoadState> = _state
    /** The failure of the last load, for the screen to tell its kind. */
    var lastError: Throwable? = null
        private set

    private var hasMore = true
    private var loadJob: Job? = null

    /** Loads the first page again. */
    fun reload() {
        loadJob?.cancel()
        hasMore = true
        _coupons.value = emptyList()
        _state.value = ListLoadState.LOADING
        loadNext()
    }

    /** Loads the next page unless one is loading or the last page is in. */
    fun loadNext() {
        if (!hasMore || loadJob?.isActive == true) return
        val offset = _coupons.value.orEmpty().size
        loadJob = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            lastError = e
            if (offset == 0) _state.value = ListLoadState.ERROR
        }) {
            val page = source(offset, pageSize)
            hasMore = page.size >= pageSize
            val all = _coupons.value.orEmpty() + page.map { CouponForView(it) }
            _coupons.value = all
            _state.value = if (all.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED
        }
    }

    /** Adds or removes the favorite; on failure the coupon's flag is put back. */
    fun setFavorite(coupon: CouponForView, favorite: Boolean, onDone: (Boolean) -> Unit = {}) {
        val key = listOf(NautilusCouponIdInfo(coupon.couponId, coupon.original.exchangeId))
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            coupon.flagFavorite = !favorite
            onDone(false)
        }) {
            NautilusCoupon.setFavorite(if (favorite) key else null, if (favorite) null else key)
            coupon.flagFavorite = favorite
            onDone(true)
        }
    }
}
