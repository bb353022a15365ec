/*
 * Loads the favourite shop list in two steps. reloadFavoriteIdList fetches the favourite ids into
 * favoriteIdList. findFavoriteShops then reads whatever list the last finished reload stored,
 * looks those shops up with the current location and sorts them back into id order. Both steps
 * report through the single loadState flow, which goes from BEFORE_LOAD or a module state, through
 * LOADING, to an ID_LIST_ state and then a FIND_SHOP_ state. currentLocation and locationAvailable
 * are written from outside; of the two, only currentLocation is read here.
 */
package com.seldedex.ma2.shop.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * お気に入り店舗一覧画面: first the ids of the favourite shops, then the shops themselves (with
 * distances from [currentLocation] when it is known).
 */
internal class FavoriteShopListViewModel : ViewModel() {

    enum class FavoriteShopLoadState {
        BEFORE_LOAD,
        MODULE_UNINITIALIZED,
        MODULE_RESTRICTED,
        LOADING,
        ID_LIST_ERROR,
        ID_LIST_EMPTY,
        ID_LIST_NOT_EMPTY,
        FIND_SHOP_ERROR,
        FIND_SHOP_EMPTY,
        FIND_SHOP_SUCCEEDED
    }

    /**
     * Null while the place is unknown; findFavoriteShops sends whatever value it holds at the
     * moment of the call.
     */
    val currentLocation = MutableStateFlow<Location?>(null)
    val locationAvailable = MutableStateFlow(false)

    private val _loadState = MutableStateFlow(FavoriteShopLoadState.BEFORE_LOAD)
    val loadState: StateFlow<FavoriteShopLoadState> = _loadState

    /**
     * Written only by the reload coroutine: empty until a reload succeeds, and kept unchanged when
     * a later reload fails.
     */
    private var favoriteIdList: List<Int> = emptyList()
    private var loadJob: Job? = null

    init {
        reloadFavoriteIdList()
    }

    fun reloadFavoriteIdList() {
        // Unless the module is in SUCCESS, the state names the reason and the method returns
        // before touching loadJob, so no new load starts.
        when (NautilusShop.moduleStatus) {
            NautilusModuleStatus.SUCCESS -> Unit
            NautilusModuleStatus.UNINITIALIZED -> {
                _loadState.value = FavoriteShopLoadState.MODULE_UNINITIALIZED
                return
            }
            else -> {
                _loadState.value = FavoriteShopLoadState.MODULE_RESTRICTED
                return
            }
        }
        // Cancelling the earlier load keeps its late result from overwriting the state set by this
        // newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _loadState.value = FavoriteShopLoadState.LOADING
            try {
                favoriteIdList = NautilusShop.getFavoriteShops().map { it.shopId }
                _loadState.value =
                    if (favoriteIdList.isEmpty()) FavoriteShopLoadState.ID_LIST_EMPTY
                    else FavoriteShopLoadState.ID_LIST_NOT_EMPTY
            } catch (e: CancellationException) {
                // Rethrown so that a load replaced by a newer one ends quietly instead of
                // reporting ID_LIST_ERROR.
                throw e
            } catch (e: Exception) {
                Plank.de(e)
                _loadState.value = FavoriteShopLoadState.ID_LIST_ERROR
            }
        }
    }

    /** The favourite shops in the order of the id list. */
    suspend fun findFavoriteShops(): PagingData<ShopForView> {
        // Taken once, so the lookup and the sort use the same list even if a reload replaces
        // favoriteIdList meanwhile.
        val ids = favoriteIdList
        return try {
            val location = currentLocation.value
            // Shops are sorted by their position in ids; e.g. ids [7, 3] with shops found as 3, 7
            // give 7, 3. A shop id absent from ids has index -1 and sorts first.
            val shops = NautilusShop.findShop(
                shopIdList = ids,
                currentLatitude = location?.latitude.toLocationString(),
                currentLongitude = location?.longitude.toLocationString()
            ).sortedBy { ids.indexOf(it.shopId) }
            _loadState.value =
                if (shops.isEmpty()) FavoriteShopLoadState.FIND_SHOP_EMPTY
                else FavoriteShopLoadState.FIND_SHOP_SUCCEEDED
            PagingData.from(shops)
        } catch (e: Exception) {
            // Any failure here, cancellation included, is logged and turned into FIND_SHOP_ERROR
            // and an empty page, not thrown.
            Plank.de(e)
            _loadState.value = FavoriteShopLoadState.FIND_SHOP_ERROR
            PagingData.empty()
        }
    }
}
