/*
 * Builds a banner category tree in place, one category per call. A root category (its parent id
 * equals its own id, hierarchy 1) goes straight into the given list. Any other category is hung
 * under the node whose id matches its parent id and whose hierarchy is exactly one less, searched
 * depth-first through the child lists.
 */
package com.seldedex.ma2.banner.util

import com.seldedex.ma2.banner.BannerCategory

internal object BannerUtil {

    /**
     * カテゴリツリー内の親カテゴリーの下にカテゴリーを加えます。
     *
     * @param item 追加するカテゴリー
     * @param target 対象カテゴリツリー
     * @return 追加できなかった場合は false、追加した場合は true
     */
    internal fun appendParentNode(item: BannerCategory, target: MutableList<BannerCategory>): Boolean {
        // カテゴリーが一番上の階層かどうかを判定
        if (item.parentCategoryId == item.categoryId) {
            // 一番上の階層なので、深さ level が 1 の時のみ追加する。
            if (item.hierarchy == 1) {
                target.add(item)
            } else {
                return false
            }
            // 階層内のカテゴリーが2つ以上ある時のみソートする
            if (target.size > 1) {
                // Siblings stay ordered by categoryId after every insert, so the order in which
                // categories arrive does not matter.
                target.sortBy { it.categoryId }
            }
            return true
        }
        // level が 1 以下の時は追加しない。
        if (item.hierarchy <= 1) {
            return false
        }
        // 現在の階層内に親が存在するかを判定
        target.firstOrNull { item.parentCategoryId == it.categoryId && item.hierarchy - it.hierarchy == 1 }?. let {
            it.childCategoryList.add(item)
            if (it.childCategoryList.size > 1) {
                it.childCategoryList.sortBy { child -> child.categoryId }
            }
            return true
        }
        // 子を一つずつ処理しているので、return が false. の場合は追加されなかったことを意味する
        return target.map { appendParentNode(item, it.childCategoryList) }.firstOrNull { it } ?: false
    }
}
