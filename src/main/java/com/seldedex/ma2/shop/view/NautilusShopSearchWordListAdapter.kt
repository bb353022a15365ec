/*
 * Shows a list of history words as rows and forwards taps to one listener. Each bind puts the word
 * into a search-word row, sets the icon, text colour and delete image, and sets two click handlers
 * that both pass that row's word. Rows are read by position and by the list's size, and the
 * adapter never changes the list itself.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.ViewShopSearchWordBinding
import com.seldedex.ma2.view.NautilusView

/**
 * 検索ワード履歴の一覧: a tap on a row searches its word, the delete button removes it.
 */
internal class NautilusShopSearchWordListAdapter(
    private val wordList: List<String>
) : RecyclerView.Adapter<NautilusShopSearchWordListAdapter.WordViewHolder>() {

    interface OnShopSearchWordHistoryClickListener {
        fun onBodyClick(word: String)
        fun onDeleteButtonClick(word: String)
    }

    /**
     * Read when a tap happens, not at bind time, so a listener set or cleared after rows are bound
     * still applies; with null, taps do nothing.
     */
    private var listener: OnShopSearchWordHistoryClickListener? = null

    fun setOnShopSearchWordHistoryClickListener(listener: OnShopSearchWordHistoryClickListener?) {
        this.listener = listener
    }

    inner class WordViewHolder(private val binding: ViewShopSearchWordBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(word: String) {
            binding.imageViewHistory.setImageResource(R.drawable.ma_shop_search_keyword_cell_icon_image)
            binding.textViewWord.apply {
                text = word
                setTextColor(NautilusView.color.onFoundation)
            }
            binding.buttonDelete.apply {
                setImageResource(R.drawable.ma_shop_search_keyword_cell_delete_image)
                setOnClickListener { listener?.onDeleteButtonClick(word) }
            }
            binding.root.setOnClickListener { listener?.onBodyClick(word) }
        }
    }

    /**
     * Inflated with the RecyclerView as parent for layout params but not attached, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WordViewHolder(ViewShopSearchWordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = wordList.size

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) = holder.bind(wordList[position])
}
