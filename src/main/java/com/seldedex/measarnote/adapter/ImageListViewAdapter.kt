/*
 * Shows memo images in a grid. The constructor's images go through setItems, which wraps each one
 * in an IMAGE item. When the list settings ask for it, setItems also adds an ACTION item holding
 * the head action before the images and one holding the tail action after them. getView inflates
 * or reuses a cell and hands it to configure, which shows either the action icon or a
 * Picasso-loaded thumbnail with a progress bar. Callers map a tapped position back through
 * getImageItemPosition and getAction, which read the same items list.
 */
package com.seldedex.measarnote.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import com.seldedex.measarnote.R
import com.seldedex.measarnote.databinding.MemoImageAdapterLayoutBinding
import com.seldedex.measarnote.settings.GridSetting
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.ImageListAction
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.lang.Exception

/**
 * ローカルに保持したメモのイメージのリストを表示するAdapterクラス
 * @param activity Context に使用するActivity
 * @param imageSetting メモのイメージに関する設定
 * @param gridSetting グリッドに関する設定
 * @param memoListSetting 画像リストに関する設定
 * @param images List<MemoImage> 表示するImage
 */
internal class ImageListViewAdapter(
    private val activity: Activity,
    private val imageSetting: ImageSetting,
    private val gridSetting: GridSetting,
    private val memoListSetting: MemoListSetting,
    images: List<MemoImage>
): BaseAdapter() {

    private enum class ItemType {
        ACTION,
        IMAGE,
    }

    /**
     * value holds an ImageListAction for ACTION items and a MemoImage for IMAGE items; getAction
     * and configure cast it according to type, so the two must stay paired.
     */
    private data class Item(
        val type: ItemType,
        val value: Any?
    )

    private val items: MutableList<Item> = mutableListOf()
    init {
        setItems(images)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rootView: View

        // A new cell takes its width and height from the grid setting and stores its binding in
        // the tag; a recycled cell reuses that binding and keeps the size set when it was first
        // inflated.
        if (convertView == null) {
            val binding = DataBindingUtil.inflate<MemoImageAdapterLayoutBinding>(
                LayoutInflater.from(this.activity),
                R.layout.memo_image_adapter_layout,
                parent,
                false
            )

            binding.idViewGridAdapter.layoutParams.width = gridSetting.imageGridSize.width
            binding.idViewGridAdapter.layoutParams.height = gridSetting.imageGridSize.height

            binding.root.tag = binding

            configure(binding, position)
            rootView = binding.root
        } else {
            val binding = convertView.tag as MemoImageAdapterLayoutBinding
            configure(binding, position)
            rootView = binding.root
        }

        return rootView
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Turns an adapter position into an index in the images list: with a head action, position 3
     * gives image 2, and without one it stays 3; every ACTION item, head or tail, gives
     * positionForAction.
     */
    fun getImageItemPosition(position: Int): Int {
        return when(items[position].type) {
            ItemType.IMAGE  -> if (memoListSetting.showHeadCellAction) position - 1 else position
            ItemType.ACTION -> positionForAction
        }
    }

    /**
     * Image cells yield NONE, so only positions holding an action return a real action.
     */
    fun getAction(position: Int): ImageListAction {
        val item = this.items[position]
        return when(item.type) {
            ItemType.ACTION -> item.value as ImageListAction
            else            -> ImageListAction.NONE
        }
    }

    /**
     * Rebuilds the whole list from the settings on each call; notifyDataSetChanged then makes the
     * grid request views again for the new contents.
     */
    fun setItems(images: List<MemoImage>) {
        items.clear()

        val newItems: MutableList<Item> = mutableListOf()
        if (memoListSetting.showHeadCellAction) {
            newItems.add(Item(type = ItemType.ACTION, value = memoListSetting.headCellAction))
        }
        newItems.addAll(images.map { image -> Item(type = ItemType.IMAGE, value = image )})
        if (memoListSetting.showTailCellAction) {
            newItems.add(Item(type = ItemType.ACTION, value = memoListSetting.tailCellAction))
        }

        this.items.addAll(newItems)

        this.notifyDataSetChanged()
    }

    private fun configure(binding: MemoImageAdapterLayoutBinding, position: Int) {
        // The background colour is applied to the action image view for both item types, so a
        // reused cell always gets it reset.
        binding.actionImageView.setBackgroundColor(memoListSetting.backgroundColor)
        val item = this.items[position]
        when(item.type) {
            ItemType.ACTION -> {
                binding.idActionViewGridAdapter.visibility    = View.VISIBLE
                binding.idProgressBarGridAdapter.visibility   = View.GONE
                when(item.value as ImageListAction) {
                    ImageListAction.SHOW_HELP ->
                        binding.actionImageView.setImageResource(R.drawable.mn_01_list_action_image_show_help)
                    ImageListAction.IMPORT    ->
                        binding.actionImageView.setImageResource(R.drawable.mn_01_list_action_image_import)
                    ImageListAction.NONE ->
                        ""
                }
            }
            ItemType.IMAGE -> {
                val image = item.value as MemoImage
                binding.idActionViewGridAdapter.visibility  = View.GONE
                // The progress bar stays visible until Picasso reports back; both callbacks hide
                // it, so an unreadable thumbnail still removes the spinner.
                binding.idProgressBarGridAdapter.visibility = View.VISIBLE
                Picasso.get()
                    .load("file://" + image.thumbnailPath)
                    .resize(imageSetting.thumbnailSize.width, imageSetting.thumbnailSize.height)
                    .centerCrop()
                    .into(binding.idImageViewGridAdapter, object : Callback {
                        override fun onSuccess() {
                            binding.idProgressBarGridAdapter.visibility = View.GONE
                        }

                        override fun onError(e: Exception) {
                            binding.idProgressBarGridAdapter.visibility = View.GONE
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Action cells have no image index, so getImageItemPosition returns this -1 for them.
         */
        @JvmStatic
        val positionForAction = -1
    }
}
