/*
 * Base RecyclerView adapter over a fixed item list that shares one coil ImageLoader. Subclasses
 * create the holders in createViewHolder, and binding is handed to each ItemBindingHolder's
 * createView; holders of any other type are left unbound. The click listener is only stored here,
 * for subclasses or holders to call.
 */
package com.seldedex.ma2.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.ImageLoader

/**
 * A list adapter over [items]: subclasses make the view holders, each an [ItemBindingHolder]
 * that fills its views for a position in [ItemBindingHolder.createView].
 */
abstract class NautilusCommonRecyclerViewAdapter<T : NautilusRecyclerViewItem>(
    val imageLoader: ImageLoader,
    private val items: List<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnListItemClickListener<T> {
        fun onItemClick(v: View, item: T)
    }

    abstract class ItemBindingHolder<B : ViewBinding>(private val binding: B) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): B = binding
        abstract fun createView(position: Int)
    }

    /**
     * The list given at construction is used as is and getItemCount reads its size each time, so a
     * change to it needs a notify call.
     */
    fun getItemList(): List<T> = items

    private var itemClickListener: OnListItemClickListener<T>? = null

    fun getItemClickListener(): OnListItemClickListener<T>? = itemClickListener

    fun setItemClickListener(listener: OnListItemClickListener<T>?) {
        itemClickListener = listener
    }

    abstract fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemBindingHolder<*>)?.createView(position)
    }

    override fun getItemCount(): Int = items.size
}
