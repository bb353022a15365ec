package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 店舗詳細画面: the shop with the tag list, the request's outcome and the favourite requests. */
internal class ShopDetailViewModel : ViewModel() {

    /** result false carries the error that made the request fail. */
    data class ShopDetailRequestResult(val result: Boolean, val error: Throwable? = null)

    private val _shopDetail = MutableStateFlow<Pair<ShopForView, List<ShopSearchTagForView>>?>(null)
    val shopDetail: StateFlow<Pair<ShopForView, List<ShopSearchTagForView>>?> = _shopDetail

    private val _requestResult = MutableStateFlow<ShopDetailRequestResult?>(null)
    val requestResult: StateFlow<ShopDetailRequestResult?> = _requestResult

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _sendingFavoriteRequest = MutableStateFlow(false)
    val sendingFavoriteRequest: StateFlow<Boolean> = _sendingFavoriteRequest

    /** Loads the shop (by id, else by client shop code) and the tag list its tag sections need. */
    fun fetchShopDetail(shopId: Int?, clientShopCode: String?) {
        viewModelScope.launch {
            _loading.value = true
            _requestResult.value = null
            try {
                val shop = NautilusShop.getShopDetail(shopId, clientShopCode)
                // Without the tag list the shop is still shown, only without tag sections.
                val tags = runCatching { NautilusShop.getShopSearchTagList() }.onFailure { Plank.de(it) }.getOrDefault(emptyList())
                _shopDetail.value = shop to tags
                _requestResult.value = ShopDetailRequestResult(true)
            } catch (e: Exception) {
                Plank.de(e)
                _requestResult.value = ShopDetailRequestResult(false, e)
            } finally {
                _loading.value = false
            }
        }
    }

    fun sendAddFavoriteShopRequest() = sendFavoriteRequest(add = true)

    fun sendDeleteFavoriteShopRequest() = sendFavoriteRequest(add = false)

    private fun sendFavoriteRequest(add: Boolean) {
        val shopId = _shopDetail.value?.first?.shopId ?: return
        viewModelScope.launch {
            _sendingFavoriteRequest.value = true
            try {
                if (add) NautilusShop.setFavorite(listOf(shopId), null)
                else NautilusShop.setFavorite(null, listOf(shopId))
            } catch (e: Exception) {
                Plank.de(e)
            } finally {
                _sendingFavoriteRequest.value = false
            }
        }
    }
}
