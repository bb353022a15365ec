/*
 * Connects content lists to the detail screen and to their pager. A screen exposes its observer,
 * lists launch detail intents through it, and each result comes back to onContentDetailResult as a
 * content id and category ids. The adapter classes fix the cell type and click callbacks, and the
 * state adapter turns each category tab into one list fragment keyed by category id.
 */
package com.seldedex.ma2.content.view

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import coil.ImageLoader
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.ViewContentListItemBinding

/**
 * A screen that hosts content lists; the lists open details through its observer.
 */
interface ContentListFragmentLifecycle {
    fun getContentListFragmentLifecycleObserver(): ContentListFragmentLifecycleObserver
}

/**
 * Registers the content detail launcher when its owner is created and passes each result on.
 */
abstract class ContentListFragmentLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
    private lateinit var launcher: ActivityResultLauncher<Intent>

    /**
     * Registering with the owner must happen before it is started, which is why this runs in
     * onCreate; until then the launcher is unset and startContentDetailActivity throws. A null
     * result is dropped and a null category list becomes empty.
     */
    override fun onCreate(owner: LifecycleOwner) {
        launcher = registry.register("contentDetail", owner, ContentDetailFragment.ContentDetailResultContract()) { event ->
            event?.let { onContentDetailResult(it.contentId, it.categoryIdList.orEmpty()) }
        }
    }

    fun startContentDetailActivity(intent: Intent) = launcher.launch(intent)

    abstract fun onContentDetailResult(contentId: Int, categoryIdList: List<Int>)
}

/**
 * List of content cells.
 */
abstract class AbstractContentListAdapter(
    diffCallback: DiffUtil.ItemCallback<ContentForView>,
    protected val imageLoader: ImageLoader,
    protected val config: NautilusContentConfig,
    protected val onListItemClickListener: OnListItemClickListener<ContentForView>,
    protected val onFavoriteButtonClickListener: OnFavoriteButtonClickListener<ContentForView>,
) : ListAdapter<ContentForView, ContentListViewHolder>(diffCallback) {
    fun interface OnListItemClickListener<T> {
        fun onItemClick(view: View, item: T)
    }

    fun interface OnFavoriteButtonClickListener<T> {
        fun onClick(view: CompoundButton, item: T, isChecked: Boolean)
    }
}

/** A content cell. */
abstract class ContentListViewHolder(binding: ViewContentListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(content: ContentForView?)
}

/**
 * One content list page per category tab; [categoryList] is changed in place by the pager.
 */
class CommonContentListFragmentStateAdapter(
    private val categoryList: List<CategoryForView>,
    fragment: androidx.fragment.app.Fragment
) : androidx.viewpager2.adapter.FragmentStateAdapter(fragment) {
    override fun getItemCount() = categoryList.size
    override fun createFragment(position: Int): androidx.fragment.app.Fragment =
        CommonContentListFragment.newInstance(categoryList[position].categoryId)
    /**
     * The all-contents tab has a null id and maps to -1; a category id 7 gives item id 7.
     * containsItem applies the same mapping, so after categoryList changes in place, fragments
     * whose id is still present are kept and the rest are dropped.
     */
    override fun getItemId(position: Int): Long = (categoryList[position].categoryId ?: -1).toLong()
    override fun containsItem(itemId: Long) = categoryList.any { (it.categoryId ?: -1).toLong() == itemId }
}
