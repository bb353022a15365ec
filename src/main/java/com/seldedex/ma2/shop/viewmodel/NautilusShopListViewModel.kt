package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.requestCurrentLocation
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.launch

/** 店舗一覧画面: the shops near the device, nearest first. */
internal class NautilusShopListViewModel : ViewModel() {
    val error = MutableLiveData<Throwable?>(null)
    val isLoading = MutableLiveData<Boolean?>(false)
    val shopList = MutableLiveData<List<ShopForView>?>(null)

    /** Gets the device's location, then the shops within the configured radius of it. */
    fun updateShopList() {
        if (isLoading.value == true) return
        viewModelScope.launch {
            isLoading.value = true
            try {
                val location = requestCurrentLocation()
                val shops = NautilusShop.getShopList(
                    location,
                    NautilusShop.config.listSearchRadius,
                    0,
                    NautilusShop.config.listNumberOfShopsPerLoad
                )
                // The error is cleared before the list so the list decides what is shown.
                error.value = null
                shopList.value = shops
            } catch (e: Exception) {
                Plank.de(e)
                error.value = e
            } finally {
                isLoading.value = false
            }
        }
    }
}
