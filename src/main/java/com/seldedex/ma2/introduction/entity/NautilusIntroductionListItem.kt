package com.seldedex.ma2.introduction.entity

import com.seldedex.ma2.view.NautilusRecyclerViewItem

import java.io.Serializable

/**
 * イントロの1ページ分の項目
 * @property backgroundImage 背景画像リソースid
 * @property headerTitle 説明文
 */
data class NautilusIntroductionListItem(
        override val headerTitle: String? = null,
        val backgroundImage: Int
) : NautilusRecyclerViewItem, Serializable
