/*
 * Runs the map searches for the wide map screen. loadedUserLocation or failedLoadLocation starts
 * the first search with the configured radius; every later move, zoom, word or tag change searches
 * the circle that covers the visible bounds. Each search cancels the one before it, reads the
 * query as it is at call time and publishes one ShopsUiState; the selected shop is cleared when a
 * new result no longer holds it. observeWhileStarted turns these flows into markers, list rows, an
 * error dialog and the condition bar, and the tag list loaded at start supplies parent tag names.
 */
package com.seldedex.ma2.shop.viewmodel

import android.location.Location
import androidx.core.util.SizeFCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.api.ShopSort
import com.seldedex.ma2.shop.api.ShopSortKeyName
import com.seldedex.ma2.shop.api.ShopSortType
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapFragment
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.shop.view.createShopPinImageBitmapDescriptor
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.map.GoogleMapUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * 店舗検索(広域地図)画面: the search condition, the shops found in the map's area and the shop
 * picked on the map or in the list.
 */
internal class ShopSearchWideMapViewModel(
    private val config: NautilusShopConfig,
    private val screenSizeDp: SizeFCompat
) : ViewModel() {

    /** The search condition. location is the centre the search started from (the user's place). */
    data class Query(
        val location: LatLng? = null,
        val word: String? = null,
        val tags: Map<Int, List<ShopSearchTagForView>>? = null,
        val prefectures: List<Int>? = null
    )

    /**
     * A snapshot of the list. A new search first switches state to LOADING and clears the error,
     * keeping the shops on screen, and then replaces the whole value.
     */
    data class ShopsUiState(
        val state: ListLoadState,
        val shops: List<ShopForView> = emptyList(),
        val error: Throwable? = null
    )

    /**
     * Only loadedUserLocation sets location; every update copies the query and changes single
     * fields, so the other fields stay.
     */
    private val _query = MutableStateFlow(Query())
    val query: StateFlow<Query> = _query

    /**
     * Starts in LOADING because nothing is shown before the first search ends.
     */
    private val _shopsUiState = MutableStateFlow(ShopsUiState(ListLoadState.LOADING))
    val shopsUiState: StateFlow<ShopsUiState> = _shopsUiState

    private val _selectedShop = MutableStateFlow<ShopForView?>(null)
    val selectedShop: StateFlow<ShopForView?> = _selectedShop

    /**
     * Stays empty if the tag list fails to load; convertTagsForLog then falls back to the parent
     * ids as names.
     */
    private val tagList = MutableStateFlow<List<ShopSearchTagForView>>(emptyList())

    private var searchJob: Job? = null

    /**
     * The configured centre, used when the user's place is not known.
     */
    private val initialCenter get() = LatLng(config.searchMapInitialLatitude, config.searchMapInitialLongitude)

    /** The first camera: the configured centre and radius over the screen's shorter side. */
    val initCameraPosition: CameraPosition
        get() = CameraPosition(
            initialCenter,
            GoogleMapUtil.calculateZoomLevel(
                minOf(screenSizeDp.width, screenSizeDp.height),
                config.searchMapInitialLatitude,
                config.searchMapInitialRadius
            ),
            0f,
            0f
        )

    /**
     * Loaded once per model; a failure is only logged and leaves tagList empty.
     */
    init {
        viewModelScope.launch {
            runCatching { NautilusShop.getShopSearchTagList() }
                .onSuccess { tagList.value = it }
                .onFailure { Plank.de(it) }
        }
    }

    /** The first search, around the user. */
    fun loadedUserLocation(latLng: LatLng) {
        _query.value = _query.value.copy(location = latLng)
        // The configured radius times 1000 is the search range; e.g. 2.5 gives 2500, and toInt
        // drops any fraction.
        search(latLng, (config.searchMapInitialRadius * 1000).toInt())
    }

    /** The first search without the user's place: around the configured centre. */
    fun failedLoadLocation() {
        // Uses a location already stored in the query if there is one, else the configured centre.
        search(_query.value.location ?: initialCenter, (config.searchMapInitialRadius * 1000).toInt())
    }

    fun updatedTags(bounds: LatLngBounds, tags: Map<Int, List<ShopSearchTagForView>>?, prefectures: List<Int>?) {
        // Empty selections are stored as null, so the search sends no tag or prefecture filter and
        // the condition bar stays hidden.
        _query.value = _query.value.copy(tags = tags?.ifEmpty { null }, prefectures = prefectures?.ifEmpty { null })
        search(bounds)
    }

    fun updatedWord(bounds: LatLngBounds, word: String?) {
        // A blank word is stored as null, so it is neither searched for nor saved to the history.
        _query.value = _query.value.copy(word = word?.ifBlank { null })
        search(bounds)
    }

    /**
     * Zooming and moving both search the newly visible area in the same way.
     */
    fun zoomedMap(bounds: LatLngBounds) = search(bounds)

    fun movedMap(bounds: LatLngBounds) = search(bounds)

    /** The shop of the tapped marker (null when none of the shown shops is at it). */
    fun selectedShopMarker(marker: Marker) {
        // Matches only against the shops of the latest result, so a marker left over from an older
        // result selects nothing.
        _selectedShop.value = _shopsUiState.value.shops.firstOrNull { NautilusShopSearchWideMapFragment.isSameShop(marker, it) }
    }

    /** The names of the query's prefectures for analytics (null for none). */
    fun convertPrefecturesForLog(query: Query): List<String>? =
        query.prefectures?.mapNotNull { NautilusPrefectureCode.fromTypeValue(it)?.prefectureName }?.ifEmpty { null }

    /** The query's tag names by parent tag name for analytics (null for none). */
    fun convertTagsForLog(query: Query): Map<String, List<String>>? =
        query.tags?.entries?.associate { (parentId, tags) ->
            (tagList.value.firstOrNull { it.tagId == parentId }?.tagName ?: parentId.toString()) to tags.map { it.tagName }
        }?.ifEmpty { null }

    private fun search(bounds: LatLngBounds) {
        val center = bounds.center
        val result = FloatArray(1)
        // The range is the distance from the centre to the north-east corner, which is the radius
        // of a circle that contains the whole box. ceil rounds it up, e.g. 1234.2 m becomes 1235,
        // so the corners stay inside.
        Location.distanceBetween(center.latitude, center.longitude, bounds.northeast.latitude, bounds.northeast.longitude, result)
        search(center, ceil(result[0]).toInt())
    }

    private fun search(center: LatLng, rangeMeters: Int) {
        // Read before launching, so the search uses the conditions in place at the moment it was
        // asked for.
        val q = _query.value
        // Only the newest search may publish; the cancelled one rethrows its cancellation below
        // and writes nothing more.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _shopsUiState.value = _shopsUiState.value.copy(state = ListLoadState.LOADING, error = null)
            try {
                // At most searchMapNumberOfShopsPerSearch shops come back, nearest first by map
                // distance from the centre.
                val shops = NautilusShop.findShop(
                    limit = config.searchMapNumberOfShopsPerSearch,
                    latitude = center.latitude.toString(),
                    longitude = center.longitude.toString(),
                    range = rangeMeters,
                    prefectureIdList = q.prefectures,
                    shopName = q.word,
                    shopSearchTagIdList = q.tags.toNestedList(
                        NautilusShop.tagFilteringSameCategorySearchOperation,
                        NautilusShop.tagFilteringDifferentCategorySearchOperation
                    ),
                    sort = listOf(ShopSort(ShopSortKeyName.MAP_DIST, ShopSortType.ASC))
                )
                _shopsUiState.value = ShopsUiState(if (shops.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED, shops)
                // A selection survives a search only if a shop with the same id is still in the
                // new result.
                if (_selectedShop.value?.let { sel -> shops.none { it.shopId == sel.shopId } } == true) _selectedShop.value = null
                // The word goes to the history only after a search that succeeded.
                q.word?.let { saveShopSearchWordToHistory(it) }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so that a search replaced by a newer one does not show the error state.
                throw e
            } catch (e: Exception) {
                Plank.de(e)
                _shopsUiState.value = ShopsUiState(ListLoadState.ERROR, emptyList(), e)
            }
        }
    }

    /** Keeps the map, the list and the condition views of [fragment] in step while it is started. */
    suspend fun observeWhileStarted(fragment: NautilusShopSearchWideMapFragment) = coroutineScope {
        // On each new state, a marker is built for each shop; shops for which addMarker returns
        // null get no marker.
        launch {
            shopsUiState.collect { ui ->
                fragment.shopMapMarkers = ui.shops.mapNotNull { shop ->
                    fragment.shopMap.addMarker(
                        MarkerOptions().position(shop.shopLatLng).title(shop.shopName)
                            .icon(fragment.createShopPinImageBitmapDescriptor(shop))
                    )
                }
                fragment.shopMapInfoWindowAdapter.updateShops(false, ui.shops)
                fragment.shopListAdapter.submitList(ui.shops)
                // The loading view depends on the bottom sheet's state as well as on the list
                // state.
                fragment.updateViewLoading(fragment.sheetBehavior.state, ui)
                // The tag lookup keeps a second error dialog from opening while one is already
                // shown, e.g. after several failed searches in a row.
                if (ui.error != null &&
                    fragment.childFragmentManager.findFragmentByTag(NautilusShopSearchWideMapFragment.TAG_DIALOG_ERROR) == null
                ) {
                    buildNautilusErrorDialogFragment(
                        NautilusErrorDialogFragment(),
                        config.searchWidemapListLoadErrorTitle,
                        config.searchWidemapListLoadErrorMessage,
                        config.detailErrorDialogCloseButtonText
                    ).show(fragment.childFragmentManager, NautilusShopSearchWideMapFragment.TAG_DIALOG_ERROR)
                }
            }
        }
        launch {
            // Runs again when either the query or the late-loaded tag list changes, so parent tag
            // names can reach the info window after the first draw.
            combine(query, tagList) { q, tags -> q to tags }.collect { (q, tags) ->
                fragment.shopMapInfoWindowAdapter.updateTags(tags)
                // Prefecture names come first, then every selected tag name; the bar is hidden
                // when both lists are empty.
                val texts = convertPrefecturesForLog(q).orEmpty() + q.tags?.values?.flatten()?.map { it.tagName }.orEmpty()
                // binding is null when the fragment has no view; the header and bar are then left
                // alone.
                fragment.binding?.apply {
                    shopSearchWidemapHeader.setEditorText(q.word)
                    shopSearchWidemapFiltered.visibility = if (texts.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                    shopSearchWidemapFiltered.updateTexts(texts)
                }
            }
        }
    }

    /**
     * Lets the view model provider build the model with the config and screen size the constructor
     * takes.
     */
    companion object {
        fun getFactory(config: NautilusShopConfig, screenSizeDp: SizeFCompat) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ShopSearchWideMapViewModel(config, screenSizeDp) as T
        }
    }
}
