/*
 * RecyclerView adapter that lists prefectures with checkboxes, preceded by a no-selection row. The
 * list is built once in init, either from the configured selectable prefecture values or from
 * every code except OTHER. Each row's checked state comes from the codes passed in. Tapping a row
 * reports that row's prefectureCode to the listener, and the adapter itself never changes which
 * rows are checked.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.ViewShopSearchPrefectureBinding
import com.seldedex.ma2.util.geo.NautilusPrefectureCode

class NautilusPrefectureAdapter (
    private val selectedPrefectureCodeList: List<Int>
) : RecyclerView.Adapter<NautilusPrefectureAdapter.PrefectureViewHolder>() {

    /**
     * タップリスナー
     */
    private var _listener: OnPrefectureCodeClickListener? = null

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    fun interface OnPrefectureCodeClickListener {
        fun onClick(prefectureCode: Int?)
    }

    /**
     * Built once at construction, so showing a different selection needs a new adapter.
     */
    private val prefectureList: List<PrefectureForView>

    init {
        // 表示する都道府県リストを取得
        val targetPrefectureList: List<NautilusPrefectureCode>
        // Configured values for which fromTypeValue returns null are dropped by mapNotNull, and
        // the rest keep the configured order.
        if (NautilusShop.prefectureSelectionUseSelectablePrefectureList) {
            // 都道府県リストの指定あり
            targetPrefectureList = NautilusShop.prefectureSelectionSelectablePrefectureList.mapNotNull { typeValue ->
                // typeValue から NautilusPrefectureCode を取得
                NautilusPrefectureCode.fromTypeValue(typeValue)
            }
        } else {
            // 都道府県リスト指定なし
            // 「不明」を除き、都道府県コード順、北海道が先頭
            targetPrefectureList = NautilusPrefectureCode.values()
                .filterNot { it == NautilusPrefectureCode.OTHER }
                .sortedBy { it.prefectureCode }
        }

        prefectureList = targetPrefectureList.map { prefectureCode  ->
            PrefectureForView(
                prefectureCode = prefectureCode.prefectureCode,
                prefectureCodeString = prefectureCode.prefectureCodeString,
                prefectureName = prefectureCode.prefectureName,
                // 選択状態
                selected = selectedPrefectureCodeList.contains(prefectureCode.prefectureCode)
            )
        }.toMutableList().apply {
            // Inserting at index 0 puts the no-selection row first, so n prefectures give
            // getItemCount n + 1. That row is checked only when the input list is empty: with [13]
            // it is unchecked, and only the prefecture whose code is 13 is checked.
            this.add(
                0,
                // 都道府県選択なしのダミー
                PrefectureForView(
                    prefectureName = NautilusShop.prefectureSelectionNoSelectionItemText,
                    // 選択状態: 変数 selectedPrefectureCodeList の内容にかかわらず、空リストであれば true とする
                    selected = selectedPrefectureCodeList.isEmpty()
                )
            )
        }
    }

    fun setOnPrefectureCodeClickListener (
        listener: OnPrefectureCodeClickListener?
    ) {
        _listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrefectureViewHolder {
        val binding = ViewShopSearchPrefectureBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return PrefectureViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return prefectureList.size
    }

    override fun onBindViewHolder(holder: PrefectureViewHolder, position: Int) {
        val prefecture = prefectureList[position]
        return holder.bind(prefecture)
    }


    inner class PrefectureViewHolder(
        private val binding: ViewShopSearchPrefectureBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(prefecture: PrefectureForView) {
            // 都道府県名
            binding.textViewPrefecture.let {
                it.text = prefecture.prefectureName
            }

            // チェックボックス
            binding.checkbox.let {
                // Set on every bind because a recycled holder keeps the checkbox state of the row
                // it showed before.
                it.isChecked = prefecture.selected
            }

            // セル全体のリスナ
            binding.root.let { constraintLayout ->
                // リスナ
                constraintLayout.setOnClickListener {
                    // prefecture is captured at bind time, so a recycled holder reports the row it
                    // currently shows.
                    _listener?.onClick(prefecture.prefectureCode)
                }
            }
        }
    }

}
