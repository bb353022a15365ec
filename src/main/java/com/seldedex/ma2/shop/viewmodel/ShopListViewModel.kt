/*
 * Runs the shop search shown on a map screen and publishes the results as state flows. Map
 * movements, a new search word, and new tag or prefecture selections all lead to updateShopList,
 * which builds the tag filter and calls findShop. findShop cancels any running search and launches
 * a new one. The new search reads the shared center, radius and word when it runs, then publishes
 * the shop list, the loading state or an error. A successful search saves the word to history and
 * sends an analytics event built from the same shared selection state.
 */
package com.seldedex.ma2.shop.viewmodel

import android.location.Location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopSearchTag
import com.seldedex.ma2.shop.api.ShopSort
import com.seldedex.ma2.shop.api.ShopSortKeyName
import com.seldedex.ma2.shop.api.ShopSortType
import com.seldedex.ma2.shop.config.ShopSearchListInitialState
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.view.ListLoadState

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ShopListViewModel : ViewModel() {

    /**
     * Center used by the last search. It is null until the first search, so the first map update
     * always triggers a search.
     */
    private var lastRequestLatLng: LatLng? = null

    /**
     * Replaced as a whole by updateShopListByNewTagsAndPrefectureCodes. Its values are flattened
     * across keys when the tag filter is built.
     */
    private val _selectedShopSearchTagMap: MutableMap<Int, List<ShopSearchTagForView>> = mutableMapOf()
    private val _selectedPrefectureCodeList: MutableList<Int> = mutableListOf()

    /**
     * Starts from the app's last known location. If there is none, or reading it throws, it falls
     * back to the configured initial coordinates.
     */
    private var currentLatLng: LatLng = try {
        NautilusApp.latestLocation?.let { location ->
            LatLng(location.latitude, location.longitude)
        }
    } catch (t: Throwable) {
        null // Locationでの例外は無視して初期値を使う
    } ?: LatLng(NautilusShop.searchMapInitialLatitude, NautilusShop.searchMapInitialLongitude)
    // km を m に換算
    private var currentSearchRadius = (NautilusShop.searchMapInitialRadius * 1000).toInt()
    /**
     * Zoom of the last search that a zoom change or first call triggered. It is compared by exact
     * float equality, so any change in zoom forces a search.
     */
    private var currentZoomLevel: Float? = null

    /**
     * Meters between the previous center and the newest map center. It is measured before
     * currentLatLng is replaced and reported as pinNum in the analytics event.
     */
    private var distance: Float? = null

    val selectedShopSearchTagMap: Map<Int, List<ShopSearchTagForView>>
        get() = _selectedShopSearchTagMap
    val selectedPrefectureCodeList: List<Int>
        get() = _selectedPrefectureCodeList

    private val _searchWordStream: MutableStateFlow<String?> = MutableStateFlow(null)
    val searchWordStream: Flow<String?> = _searchWordStream

    /**
     * Stays true until the first DoneStoreSearch event is built, so that first event carries a
     * null pinNum.
     */
    private var isInitialSearch: Boolean = true

    private val _error = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = _error

    val behaviorState: MutableStateFlow<ShopSearchListInitialState> = MutableStateFlow(ShopSearchListInitialState.COLLAPSED)

    private val _loadingState = MutableStateFlow(ListLoadState.LOADING)
    val loadingState: StateFlow<ListLoadState> = _loadingState

    private val _shopList = MutableStateFlow<List<ShopForView>>(listOf())
    val shopList: StateFlow<List<ShopForView>> = _shopList

    private val _shopSearchTagList = MutableStateFlow<List<ShopSearchTagForView>>(listOf())
    val shopSearchTagList: StateFlow<List<ShopSearchTagForView>> = _shopSearchTagList

    /**
     * When set, the next move-only map update searches whatever the distance. Every call to
     * updateShopListByCurrentMapState clears it.
     */
    private var forceUpdateFlag: Boolean = false

    /**
     * Only one search runs at a time. Cancelling the old job stops stale results from overwriting
     * newer ones.
     */
    private var findShopJob: Job? = null

    val latestLatLng: LatLng
        get() = currentLatLng

    /**
     * The view calls this after showing an error so the same error is not shown again.
     */
    fun showedError() {
        _error.value = null
    }

    /**
     * Searches on the first call, on any zoom change, or when forced. Otherwise it searches only
     * if the last search center is at least half of shortSide away in meters. Example: with
     * shortSide 800, 350 m from the last search gives no search (400 > 350), and 450 m triggers
     * one.
     */
    fun updateShopListByCurrentMapState(
        latLng: LatLng,
        searchRadius: Int,
        shortSide: Int,
        zoomLevel: Float
    ) {
        Plank.dd("updateShopListByCurrentMapState latLng:$latLng shortSide:$shortSide zoomLevel:$zoomLevel")
        // Stored even when no search follows, so the next search of any kind uses the current
        // radius.
        currentSearchRadius = searchRadius
        distance = currentLatLng.distanceBetween(latLng)

        val lastRequestDistance = lastRequestLatLng?.distanceBetween(latLng)

        if (lastRequestDistance == null) {
            currentLatLng = latLng
            currentZoomLevel = zoomLevel
            Plank.dd("updateShopList:updateShopListByCurrentMapState[first call]")
            updateShopList()
            forceUpdateFlag = false
        } else if (currentZoomLevel != zoomLevel) {
            currentLatLng = latLng
            currentZoomLevel = zoomLevel
            Plank.dd("updateShopList:updateShopListByCurrentMapState[zoomLevel update]")
            updateShopList()
            forceUpdateFlag = false
        } else {
            // The center is updated even when no search follows, so a later word or tag search
            // uses the place the map shows.
            currentLatLng = latLng

            if (forceUpdateFlag || shortSide * 0.5 <= lastRequestDistance) {
                Plank.dd("updateShopList:updateShopListByCurrentMapState[move]")
                updateShopList()
                forceUpdateFlag = false
            } else {
                Plank.dd("none:updateShopListByCurrentMapState[move]")
                forceUpdateFlag = false
            }
        }
    }

    /**
     * The word is published before the search because updateShopList reads it from the flow. A
     * null word removes the name filter.
     */
    fun updateShopListByNewSearchWord(word: String?) {
        _searchWordStream.value = word

        updateShopList()
    }

    fun clearShopList() {
        _shopList.value = listOf()
    }

    /**
     * Replaces the previous selections rather than merging them. A null argument clears that
     * selection.
     */
    fun updateShopListByNewTagsAndPrefectureCodes(
        shopSearchTagMap: Map<Int, List<ShopSearchTagForView>>?,
        prefectureCodeList: List<Int>?
    ) {
        _selectedShopSearchTagMap.clear()
        shopSearchTagMap?.let { _selectedShopSearchTagMap.putAll(it) }

        _selectedPrefectureCodeList.clear()
        prefectureCodeList?.let { _selectedPrefectureCodeList.addAll(it) }

        updateShopList()
    }

    fun enforceNextUpdateShopListRequest() {
        forceUpdateFlag = true
    }

    /**
     * Searches only when no shops are shown, so a failed location update keeps an existing list.
     */
    fun updateShopListOnFailureUpdateLocation() {
        if (shopList.value.isEmpty()) {
            updateShopList()
        }
    }

    /**
     * Empty selections become null so the search is sent without that filter.
     */
    private fun updateShopList() {
        val shopSearchTagMap =
            if (selectedShopSearchTagMap.isEmpty()) null else selectedShopSearchTagMap
        val prefectureCodeList =
            if (selectedPrefectureCodeList.isEmpty()) null else selectedPrefectureCodeList

        Plank.dd("findShop:updateShopList")


        // When a filtering operation is configured, the selected tags from all keys are converted
        // and regrouped by it into lists of tag ids. If no operation is configured, or no tags are
        // selected, the map is grouped by toNestedList with the same-category and
        // different-category operations.
        val nestedShopSearchTagIdList: List<List<Int>>? =
            NautilusShop.shopSearchTagFilteringOperation
                ?.let { shopSearchTagFilteringOperation ->
                    shopSearchTagMap
                        ?.values
                        ?.flatten()
                        ?.map(ShopSearchTagForView::convert)
                        ?.let { conditions ->
                            shopSearchTagFilteringOperation.transformSearchCondition(conditions)
                        }
                        ?.map { tags -> tags.map(ShopSearchTag::tagId) }
                }
                ?: shopSearchTagMap.toNestedList(
                    NautilusShop.tagFilteringSameCategorySearchOperation,
                    NautilusShop.tagFilteringDifferentCategorySearchOperation,
                )

        findShop(
            prefectureIdList = prefectureCodeList,
            shopName = _searchWordStream.value,
            shopSearchTagIdList = nestedShopSearchTagIdList
        )
        // Set right after the launch, so the next map update measures from this center even if the
        // search later fails.
        lastRequestLatLng = LatLng(currentLatLng.latitude, currentLatLng.longitude)
    }

    /**
     * updateShopList passes only prefectures, name and tag ids. Null latitude, longitude and range
     * fall back to the current center and radius, read inside the coroutine.
     */
    private fun findShop(
        latitude: String? = null,
        longitude: String? = null,
        range: Int? = null,
        prefectureIdList: List<Int>? = null,
        businessIdList: List<Int>? = null,
        shopName: String? = null,
        municipalityIdList: List<Int>? = null,
        shopSearchTagIdList: List<List<Int>>? = null,
        shopIdList: List<Int>? = null,
        clientShopCodeList: List<String>? = null
    ) {
        Plank.dd("searchShop")
        // Search failures reach the view through error. Cancellation of a replaced job does not
        // call this handler.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> _error.value = throwable }
        findShopJob?.cancel()
        findShopJob = viewModelScope.launch(exceptionHandler) {
            _error.value = null
            _loadingState.value = ListLoadState.LOADING
            val numberOfShopsPerSearch = NautilusShop.config.searchMapNumberOfShopsPerSearch
            val searchLatitude: String = latitude ?: currentLatLng.latitude.toString()
            val searchLongitude: String = longitude ?: currentLatLng.longitude.toString()
            val searchRange: Int = range ?: currentSearchRadius
            // Only the LATITUDE and MAP_DIST config names give a sort, both ascending. Any other
            // name sends no sort.
            val shopSort: ShopSort? = when (NautilusShop.config.searchMapSortName) {
                ShopSortKeyName.LATITUDE.typeValue -> ShopSort(ShopSortKeyName.LATITUDE, ShopSortType.ASC)
                ShopSortKeyName.MAP_DIST.typeValue -> ShopSort(ShopSortKeyName.MAP_DIST, ShopSortType.ASC)
                else -> null
            }
            val sort: List<ShopSort>? = shopSort?.let { listOf(shopSort) }

            val response = NautilusShop.findShop(
                offset = null,
                limit = numberOfShopsPerSearch,
                latitude = searchLatitude,
                longitude = searchLongitude,
                range = searchRange,
                prefectureIdList = prefectureIdList,
                businessIdList = businessIdList,
                shopName = shopName,
                municipalityIdList = municipalityIdList,
                shopSearchTagIdList = shopSearchTagIdList,
                shopIdList = shopIdList,
                clientShopCodeList = clientShopCodeList,
                sort = sort
            )
            _shopList.value = response
            _loadingState.value = if (response.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED

            // The word goes to history only when the search used one and finished without an
            // exception.
            shopName?.let { addShopSearchWordToHistory(it) }
            // Sent after shopList has been updated, so storeNum counts the new results.
            sendDoneStoreSearchEvent()
        }
    }

    /**
     * Besides feeding the view, this list is needed by convertShopSearchTagForEventProperty to
     * resolve tag names and parents.
     */
    fun fetchShopSearchTagList() {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable -> _error.value = throwable }
        viewModelScope.launch(exceptionHandler) {
            _error.value = null
            val list = NautilusShop.getShopSearchTagList()
            Plank.dd("getShopSearchTagList$list")
            _shopSearchTagList.value = list
        }
    }

    private fun addShopSearchWordToHistory(word: String) {
        // 履歴保存の失敗は画面に通知しない
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
        // Launched directly in viewModelScope rather than as a child of the search. Cancelling the
        // next search therefore does not stop the save.
        viewModelScope.launch(exceptionHandler) {
            saveShopSearchWordToHistory(word)
        }
    }

    private fun sendDoneStoreSearchEvent() {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.DoneStoreSearch(
                keyword = _searchWordStream.value,
                area = convertAreaForEventProperty(),
                shopSearchTag = convertShopSearchTagForEventProperty(),
                centerCoordinate = convertCenterCoordinateForEventProperty(),
                pinNum = convertDisplayedPinCountForEventProperty(),
                storeNum = shopList.value.size
            )
        )
    }

    /**
     * Each flag adds the current value of that condition to the event. Conditions whose flag is
     * false are sent as null.
     */
    internal fun sendTapStoreSearchConditionDeleteEvent(
        isDeletedKeyword: Boolean = false,
        isDeletedArea: Boolean = false,
        isDeletedShopSearchTagMap: Boolean = false
    ) {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapStoreSearchConditionDelete(
                word = if (isDeletedKeyword) _searchWordStream.value else null,
                prefectures = if (isDeletedArea) convertAreaForEventProperty() else null,
                tags = if (isDeletedShopSearchTagMap) convertShopSearchTagForEventProperty() else null
            )
        )
    }

    private fun convertAreaForEventProperty(): List<String>? {
        // Codes with no matching prefecture are dropped, and an empty result becomes null.
        return selectedPrefectureCodeList.mapNotNull {
            NautilusPrefectureCode.fromTypeValue(it)?.prefectureName
        }.ifEmpty {
            null
        }
    }

    /**
     * Maps a parent path to the names of the selected tags under it. Each selected tag is looked
     * up in the loaded tag list, and its parents are followed until a tag is its own parent or a
     * parent is missing. Example: C has parent B, B has parent A, and A has parent A. This
     * collects [B, A], which becomes the key "A_B" holding "C". Selected tags absent from the
     * loaded list are skipped.
     */
    private fun convertShopSearchTagForEventProperty(
    ): Map<String, List<String>> {
        val result = mutableMapOf<String, MutableList<String>>()

        selectedShopSearchTagMap.flatMap { it.value }.forEach { shopSearchTag ->
            shopSearchTagList.value.find { it.tagId == shopSearchTag.tagId }?.let { it ->
                var child = it.copy()
                val providerNames = mutableListOf<String>()

                // A tag whose parentTagId equals its own tagId is a root, so a root tag gets the
                // empty string as its key.
                while (child.tagId != child.parentTagId) {
                    shopSearchTagList.value.find { searchTag -> searchTag.tagId == child.parentTagId }
                        ?.let {
                            providerNames.add(it.tagName)
                            child = it.copy()
                        }
                        ?: break
                }

                val provider: String = providerNames
                    .asReversed()
                    .foldIndexed(StringBuffer()) { index, acc, s ->
                        acc.apply {
                            if (index > 0) {
                                append("_")
                            }
                            append(s)
                        }
                    }
                    .toString()

                val tags: MutableList<String>
                // An existing list is taken out and put back with the new name appended. Tags with
                // the same path end up in one list.
                if (result.containsKey(provider) && result[provider]?.isNotEmpty() == true) {
                    tags = result[provider]!!
                    result.remove(provider)
                } else {
                    tags = mutableListOf()
                }

                tags.add(it.tagName)
                result[provider] = tags
            }
        }

        return result
    }

    private fun convertCenterCoordinateForEventProperty(): String {
        // Uses the current center, which may have moved since the search started.
        val latitude = currentLatLng.latitude.toLocationString()
        val longitude = currentLatLng.longitude.toLocationString()
        return "$latitude,$longitude"
    }

    /**
     * The first call returns null and clears the flag. Later calls return distance truncated to an
     * Int, so 123.9 becomes 123, or null before any map update.
     */
    private fun convertDisplayedPinCountForEventProperty(): Int? {
        if (isInitialSearch) {
            isInitialSearch = false
        } else {
            distance?.let { return it.toInt() }
        }
        return null
    }

    /**
     * Location.distanceBetween writes the distance in meters into results[0]. A one-element array
     * is enough because only the distance is read.
     */
    private fun LatLng.distanceBetween(latLng: LatLng): Float {
        val results = FloatArray(1)
        Location.distanceBetween(
            latitude,
            longitude,
            latLng.latitude,
            latLng.longitude,
            results
        )
        return results[0]
    }
}
