/*
 * Shows a progress view, an error view or an empty message over a list, or hides itself once the
 * list is loaded. Texts are set up ahead of time: `empty` writes its texts straight into the empty
 * layout, while `error` only stores them, and they reach the error view when `state(ERROR)` runs.
 * The paging overload turns a `CombinedLoadStates` into one of these states, so a paged list can
 * drive the view directly. A new view starts in LOADING.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.seldedex.ma2.view.databinding.ViewListEmptyBinding

/**
 * Covers a list with its loading, error or empty state (LOADED shows the list: this view hides).
 * The texts and reload actions are set once with [loading], [error] and [empty]; [state] switches.
 * UNINITIALIZED and RESTRICTED show the error view with the SDK's "feature not available" texts.
 */
class NautilusListStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Properties and init blocks run in the order they are declared, so this inflation must come
     * before the `findViewById` calls below; without it they would find nothing and the non-null
     * properties would fail.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_list_load_state, this)
    }

    private val loadingView: NautilusLoadingView = findViewById(R.id.view_loading)
    private val errorView: NautilusListErrorView = findViewById(R.id.view_error)
    private val emptyContainer: FrameLayout = findViewById(R.id.view_empty)
    /**
     * The empty layout's views are put inside `emptyContainer`, so showing or hiding that
     * container shows or hides all of them together.
     */
    private val emptyBinding = ViewListEmptyBinding.inflate(LayoutInflater.from(context), emptyContainer)

    /**
     * These four values are null until `error` is called and are read only by `state(ERROR)`. If
     * ERROR is shown before `error` is called, the error view gets null texts and no reload
     * action.
     */
    private var errorTitle: String? = null
    private var errorMessage: String? = null
    private var reloadButtonText: String? = null
    private var reloadListener: (() -> Unit)? = null

    init {
        emptyBinding.layoutRootEmpty.setBackgroundColor(NautilusView.color.foundation)
        emptyBinding.viewTextEmptyTitle.setTextColor(NautilusView.color.onFoundation)
        emptyBinding.viewTextEmptyMessage.setTextColor(NautilusView.color.onFoundationModestText)
        // This runs last because it touches every child view. A new view is therefore visible and
        // showing the progress view.
        state(ListLoadState.LOADING)
    }

    fun loading(text: String?) {
        loadingView.loadingText = text
    }

    /**
     * This only stores the values. If the view is already in ERROR, call `state(ERROR)` again to
     * show the new texts.
     */
    fun error(title: String?, message: String?, reloadButtonText: String? = null, reloadListener: (() -> Unit)? = null) {
        errorTitle = title
        errorMessage = message
        this.reloadButtonText = reloadButtonText
        this.reloadListener = reloadListener
    }

    fun empty(
        title: String?,
        message: String?,
        showReloadButton: Boolean = false,
        reloadButtonText: String? = null,
        reloadListener: (() -> Unit)? = null
    ) {
        emptyBinding.viewTextEmptyTitle.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        }
        emptyBinding.viewTextEmptyMessage.apply {
            text = message
            visibility = if (message.isNullOrEmpty()) GONE else VISIBLE
        }
        emptyBinding.viewButtonEmptyReload.apply {
            // All three conditions must hold for the button to appear. For example,
            // `showReloadButton = true` with a null listener leaves the button GONE.
            visibility = if (showReloadButton && !reloadButtonText.isNullOrEmpty() && reloadListener != null) VISIBLE else GONE
            text = reloadButtonText
            setOnClickListener { reloadListener?.invoke() }
        }
    }

    /**
     * Only the refresh load state counts. Loading gives LOADING, Error gives ERROR, and anything
     * else (NotLoading) gives LOADED, so this overload never gives EMPTY.
     */
    fun state(loadStates: androidx.paging.CombinedLoadStates) = state(
        when (loadStates.refresh) {
            is androidx.paging.LoadState.Loading -> ListLoadState.LOADING
            is androidx.paging.LoadState.Error -> ListLoadState.ERROR
            else -> ListLoadState.LOADED
        }
    )

    fun state(state: ListLoadState) {
        // Child visibilities are set even for LOADED. For EMPTY, this view and the empty container
        // are VISIBLE while the progress and error views are GONE.
        visibility = if (state == ListLoadState.LOADED) GONE else VISIBLE
        loadingView.visibility = if (state == ListLoadState.LOADING) VISIBLE else GONE
        emptyContainer.visibility = if (state == ListLoadState.EMPTY) VISIBLE else GONE
        val showsError = state == ListLoadState.ERROR || state == ListLoadState.UNINITIALIZED || state == ListLoadState.RESTRICTED
        errorView.visibility = if (showsError) VISIBLE else GONE
        when (state) {
            ListLoadState.ERROR -> {
                errorView.title = errorTitle
                errorView.message = errorMessage
                // The stored lambda is wrapped in a View.OnClickListener; a null listener is
                // passed on as null.
                errorView.initReloadButton(reloadButtonText, reloadListener?.let { listener -> OnClickListener { listener() } })
            }
            ListLoadState.UNINITIALIZED -> {
                // UNINITIALIZED and RESTRICTED ignore whatever `error` stored. They use fixed core
                // strings and pass null to `initReloadButton`.
                errorView.title = context.getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_title)
                errorView.message = context.getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_message)
                errorView.initReloadButton(null, null)
            }
            ListLoadState.RESTRICTED -> {
                errorView.title = context.getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_title)
                errorView.message = context.getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_message)
                errorView.initReloadButton(null, null)
            }
            else -> {}
        }
    }
}
