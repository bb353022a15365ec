/*
 * Holds the view models of the content screens, each running Nautilus content calls in
 * viewModelScope and reporting through LiveData. Categories load into a sorted list, a detail
 * screen runs a request and then refetches its content, and a list grows page by page from a
 * source function. Each launch carries a CoroutineExceptionHandler, so a failed call is logged and
 * turned into a failed RequestResult, an error state or a false callback.
 */
package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentLogType
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.CategoryForView
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.content.view.ContentRequestType
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.view.ListLoadState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A content changed on its detail screen: its id and categories. */
data class ContentEvent(val contentId: Int, val categoryIdList: List<Int>?)

/** Tells the content lists of a pager that contents of some categories changed. */
class ContentEventBusViewModel : ViewModel() {
    /**
     * Carries the sender's hash with the ids; LiveData holds only the latest event and hands it to
     * observers that start later.
     */
    data class CategoryIdListEvent(val senderHash: Int, val categoryIdList: List<Int>)

    private val _categoryIdListEvent = MutableLiveData<CategoryIdListEvent>()
    val categoryIdListEvent: LiveData<CategoryIdListEvent> = _categoryIdListEvent

    fun sendCategoryIdList(senderHash: Int, categoryIdList: List<Int>) {
        _categoryIdListEvent.value = CategoryIdListEvent(senderHash, categoryIdList)
    }
}

/** Content categories by hierarchy and sort number. */
class CategoryListViewModel : ViewModel() {
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _requestResult = MutableLiveData<RequestResult?>(null)
    val requestResult: LiveData<RequestResult?> = _requestResult
    private val _categoryList = MutableLiveData<List<CategoryForView>>()
    val categoryList: LiveData<List<CategoryForView>> = _categoryList

    /**
     * Categories sort by hierarchy, then by sort number with null last: (1, null), (1, 5), (2, 0)
     * come out as (1, 5), (1, null), (2, 0). Child lists stay empty.
     */
    fun fetchCategoryList() {
        _loading.value = true
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            _loading.value = false
            _requestResult.value = RequestResult(ContentRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.FAILED, e.message, e)
        }) {
            _categoryList.value = NautilusContent.categories()
                .sortedWith(compareBy({ it.hierarchy }, { it.sortNo ?: Int.MAX_VALUE }))
                .map { CategoryForView(it.hierarchy, it.parentCategoryId, it.categoryId, it.categoryName, it.sortNo, it.alias) }
            _loading.value = false
            _requestResult.value = RequestResult(ContentRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.SUCCEEDED)
        }
    }
}

/**
 * One content of the detail screen: fetch, favorite and view logs.
 */
class CommonContentDetailViewModel : ViewModel() {
    val content = MutableLiveData<ContentForView>()
    val requestResult = MutableLiveData<RequestResult?>(null)
    /**
     * Kept from fetchContent so that the favorite requests and the refetch in run target the same
     * content; it is 0 until then.
     */
    private var contentId = 0
    private var contentType = ContentType.COMMON

    fun fetchContent(contentId: Int, contentType: ContentType) {
        this.contentId = contentId
        this.contentType = contentType
        // An empty request, so run reports only the GET_COMMON_CONTENT_LIST result.
        run(ContentRequestType.GET_COMMON_CONTENT_LIST) {}
    }

    fun sendAddFavoriteContentRequest() = run(ContentRequestType.SET_FAVORITE_CONTENT) {
        NautilusContent.setFavorite(listOf(contentId), null)
    }

    fun sendDeleteFavoriteContentRequest() = run(ContentRequestType.DELETE_FAVORITE_CONTENT) {
        NautilusContent.setFavorite(null, listOf(contentId))
    }

    /** Sends a view log; failures are only logged. */
    fun logContentView(content: Content, contentLogType: ContentLogType, contentDetailViewTime: String? = null) {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> Plank.de(e) }) {
            // With no view time given, the current time is sent.
            NautilusContent.sendLog(content, contentLogType, contentDetailViewTime ?: DatetimeUtil.now())
        }
    }

    /**
     * Runs [request], then fetches the content again. The request's own result is reported
     * first, then GET_COMMON_CONTENT_LIST. The content is posted only when it is found: the
     * screen's observers take a non-null content, and a success with no content means it is gone.
     */
    private fun run(type: ContentRequestType, request: suspend () -> Unit) {
        requestResult.value = null
        // Names the step a failure is reported under: the request's own type until it returns,
        // then GET_COMMON_CONTENT_LIST. If a favorite add succeeds and the refetch throws,
        // observers see SET_FAVORITE_CONTENT succeeded, then GET_COMMON_CONTENT_LIST failed.
        var failedType = type
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            // Only API status errors carry a server message; other failures report a null message.
            val message = (e as? MaBaasApiInvalidStatusCodeException)?.errorResponse?.errorMessage
            requestResult.value = RequestResult(failedType.typeValue, ResultStatus.FAILED, message, e)
        }) {
            request()
            if (type != ContentRequestType.GET_COMMON_CONTENT_LIST) {
                requestResult.value = RequestResult(type.typeValue, ResultStatus.SUCCEEDED)
            }
            failedType = ContentRequestType.GET_COMMON_CONTENT_LIST
            // The id filter keeps a result only if it is the requested content, so an unrelated
            // first item is not posted.
            val found = NautilusContent.contents(contentType, null, 1, false, listOf(contentId), null, null, null, null)
                .firstOrNull { it.contentId == contentId }
            found?.let { content.value = ContentForView(it) }
            requestResult.value = RequestResult(ContentRequestType.GET_COMMON_CONTENT_LIST.typeValue, ResultStatus.SUCCEEDED)
        }
    }
}

/**
 * A paged content list; [source] fetches one page from an offset.
 */
class ContentListViewModel : ViewModel() {
    /**
     * Set before the first load; an unset source makes the load fail through the handler like any
     * other error.
     */
    internal lateinit var source: suspend (offset: Int, limit: Int) -> List<Content>
    internal var pageSize = 30
    private val _contents = MutableLiveData<List<ContentForView>>(emptyList())
    val contents: LiveData<List<ContentForView>> = _contents
    private val _state = MutableLiveData<ListLoadState>()
    val state: LiveData<ListLoadState> = _state
    var lastError: Throwable? = null
        private set
    private var hasMore = true
    private var loadJob: Job? = null

    fun reload() {
        // Cancelling the running load first lets loadNext start at once from offset 0 instead of
        // being blocked by the active job.
        loadJob?.cancel()
        hasMore = true
        _contents.value = emptyList()
        _state.value = ListLoadState.LOADING
        loadNext()
    }

    fun loadNext() {
        // One load at a time, and none after a short page.
        if (!hasMore || loadJob?.isActive == true) return
        // The offset is the count already loaded: after two full pages of 30 the next call asks
        // for offset 60.
        val offset = _contents.value.orEmpty().size
        loadJob = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            lastError = e
            // Only a failed first page shows the error state; a later failure keeps the loaded
            // rows and only sets lastError.
            if (offset == 0) _state.value = ListLoadState.ERROR
        }) {
            val page = source(offset, pageSize)
            // A full page means more may follow: with pageSize 30, a page of 30 keeps hasMore true
            // and a page of 12 ends the list.
            hasMore = page.size >= pageSize
            val all = _contents.value.orEmpty() + page.map { ContentForView(it) }
            _contents.value = all
            _state.value = if (all.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED
        }
    }

    /** Adds or removes the favorite; on failure the flag is put back and [onDone] gets false. */
    fun setFavorite(content: ContentForView, favorite: Boolean, onDone: (Boolean) -> Unit) {
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            // The flag is changed on the ContentForView object itself, so every holder of this
            // object sees the change without a new list being posted.
            content.flagFavorite = !favorite
            onDone(false)
        }) {
            NautilusContent.setFavorite(if (favorite) listOf(content.contentId) else null, if (favorite) null else listOf(content.contentId))
            content.flagFavorite = favorite
            onDone(true)
        }
    }
}
