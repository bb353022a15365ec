/*
 * Shows content items as linear list cells. onCreateViewHolder inflates ViewContentListItemBinding
 * into an inner ContentListItemBindingHolder, and onBindViewHolder passes the item at each
 * position to bind. bind fills in the image, favorite checkbox, publish date and title, and sets
 * up the click listeners. The diff callback, image loader, config and both listeners come in
 * through the constructor and go to AbstractContentListAdapter; the inner holder uses them through
 * the enclosing adapter. A favorite toggle writes its new state into the ContentForView object
 * itself before the listener is told.
 */
package com.seldedex.ma2.content.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.ViewContentListItemBinding
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.applyVerticalBaseDimensionRatio

/**
 * 線形レイアウトでコンテンツ一覧を表示するアダプタ。
 */
class ContentLinearListAdapter(
    diffCallback: DiffUtil.ItemCallback<ContentForView>,
    imageLoader: ImageLoader,
    config: NautilusContentConfig,
    itemClickListener: AbstractContentListAdapter.OnListItemClickListener<ContentForView>,
    favoriteButtonClickListener: AbstractContentListAdapter.OnFavoriteButtonClickListener<ContentForView>
) : AbstractContentListAdapter(
    diffCallback = diffCallback,
    imageLoader = imageLoader,
    config = config,
    onListItemClickListener = itemClickListener,
    onFavoriteButtonClickListener = favoriteButtonClickListener,
) {
    // コンテンツ一覧を線形で表示するレイアウトのViewHolder
    inner class ContentListItemBindingHolder(
        private val binding: ViewContentListItemBinding,
    ) : ContentListViewHolder(binding) {

        /**
         * ViewHolderの中身をバインドするメソッド
         * @param content null の場合は何もしない
         */
        override fun bind(content: ContentForView?) {
            // A null item binds nothing, so the views and listeners from an earlier bind stay as
            // they were.
            if (content == null) return
            // 引数のコンテンツをセットする
            with(binding.constraint) {
                setBackgroundColor(NautilusView.color.foundation)
                applyVerticalBaseDimensionRatio(binding.imageViewContent, 1.0f)
            }
            // 画像
            with(binding.imageViewContent) {
                // The image with the smallest sortNo is shown, so with sortNo 3 and 1 the second
                // one is picked. A null or empty list gives a null path.
                val imagePath = content.contentImageList
                    ?.minByOrNull(ContentImageForView::sortNo)
                    ?.imagePath
                imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(imagePath)
                        .target(this)
                        .apply {
                            // One no-image drawable serves both as the placeholder while loading
                            // and as the error image, which Coil also shows when the path is null.
                            placeholder(R.drawable.ma_contents_list_cell_no_image)
                            error(R.drawable.ma_contents_list_cell_no_image)
                        }
                        .build()
                )
            }
            // お気に入りボタン
            with(binding.checkboxFavorite) {
                // When config disables favorites, the checkbox is hidden and its drawable, checked
                // state and listener are left untouched.
                val favoriteButtonVisibility = if (config.useFavorite) { View.VISIBLE } else { View.GONE }
                visibility = favoriteButtonVisibility
                if (favoriteButtonVisibility == View.VISIBLE) {
                    setButtonDrawable(
                        ImagingUtil.createCheckboxStateListDrawable(
                            binding.root.context,
                            R.drawable::class.java,
                            "ma_contents_list_cell_remove_favorite_button",
                            R.drawable.ma_contents_list_cell_remove_favorite_button,
                            "ma_contents_list_cell_add_favorite_button",
                            R.drawable.ma_contents_list_cell_add_favorite_button
                        )
                    )
                    // The old listener must be removed before the checked state is restored.
                    // Otherwise a recycled holder's listener would fire for the previous item and
                    // report a change the user never made.
                    setOnCheckedChangeListener(null)
                    // A null flagFavorite is shown as unchecked.
                    isChecked = content.flagFavorite ?: false   // チェック状態を再設定
                    // Each toggle stores the new state on the item, so a later rebind of the same
                    // object shows it. The view, item and state are then reported to the favorite
                    // listener.
                    setOnCheckedChangeListener { _, isChecked ->
                        content.flagFavorite = isChecked
                        this.isChecked = isChecked
                        onFavoriteButtonClickListener.onClick(
                            this,
                            content,
                            isChecked
                        )
                    }
                }
            }
            // 公開日時
            with(binding.textViewPublishStartDatetime) {
                text = DatetimeUtil.changeFormat(
                    content.publishStartDatetimeText,
                    format = config.listCellPublishDatetimeFormat
                )
                setTextColor(NautilusView.color.onFoundationModestText)
            }
            // 見出し
            with(binding.textViewTitle) {
                // A null or blank title clears the text and hides the view, so a recycled cell
                // never shows an earlier item's title.
                if (!content.contentTitle.isNullOrBlank()) {
                    text = content.contentTitle
                    setTextColor(NautilusView.color.onFoundation)
                    visibility = View.VISIBLE
                } else {
                    text = null
                    visibility = View.GONE
                }
            }

            // リスナーの設定
            // リストセル
            with(binding.root) {
                setOnClickListener {
                    // absoluteAdapterPosition is read at click time, so the log shows the cell's
                    // current position, not the one it had when bound.
                    Plank.dd("onItemClick:${this@ContentListItemBindingHolder.absoluteAdapterPosition}")
                    onListItemClickListener.onItemClick(
                        view = it,
                        item = content,
                    )
                }
            }
        }
    }

    // 基底クラスからのオーバーライド

    /**
     * このリストビュー用の ViewHolder 作成メソッド
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentListViewHolder {
        // inflate xml layout
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewContentListItemBinding.inflate(inflater, parent, false)
        // The holder is created as an inner class instance so it can reach the adapter's image
        // loader, config and listeners.
        return ContentListItemBindingHolder(binding)
    }

    /**
     * このリストビュー用のバインド処理実装。
     */
    override fun onBindViewHolder(holder: ContentListViewHolder, position: Int) {
        // bind takes a nullable item, so a null from getItem is passed straight through.
        holder.bind(getItem(position))
    }
}
