/*
 * Holds two helpers over category data. appendParentNode inserts a category into a tree held in
 * target and in each node's childCategoryList. A node counts as a root when it is its own parent
 * at hierarchy 1, and otherwise sits one hierarchy level below its parent. convertCategoryNameList
 * turns a content's category IDs into category names.
 */
package com.seldedex.ma2.content.util

import com.seldedex.ma2.content.view.CategoryForView
import com.seldedex.ma2.content.view.ContentForView

/**
 * Content関連ツール
 *
 */
object ContentUtil {

    /**
     * カテゴリリストの親子関係が1階層分再現されるようにする
     *
     * @param item [CategoryForView]
     * @param target CategoryForViewリスト
     */
    @Deprecated("用途が無いため")
    internal fun appendParentNode(item: CategoryForView, target: MutableList<CategoryForView>): Boolean {
        // 工程
        // 1.item.parentCategoryId == item.categoryId
        //   →item.hierarchy == 1ならitemをtarget(トップノード)に追加して終了
        // 2.item.parentCategoryId != item.categoryId
        //   2-1.item.hierarchy <= 1
        //       →追加せずに終了
        //   2-2.item.hierarchy > 1
        //       2-2-1.targetにitem.parentCategory(1つ上のhierarchy, category.id == item.parentCategoryId)がある
        //           →itemをtarget[parent].childNodeに追加し、終了
        //       2-2-2.targetにitem.parentCategoryが存在しない
        //           →更に階層を掘り、2を再実行

        if (item.parentCategoryId == item.categoryId) {
            // A self-parented item is accepted as a root only at hierarchy 1.
            if (item.hierarchy != 1) return false
            target.add(item)
            // Re-sorting after each insert keeps sibling nodes in ascending categoryId order.
            if (target.size > 1) target.sortBy { it.categoryId }
            return true
        }

        // A non-root at hierarchy 1 or lower has no level above it to attach to.
        if (item.hierarchy <= 1) return false

        // parentを取得
        val parent = target.find { (item.parentCategoryId == it.categoryId) && item.hierarchy - it.hierarchy == 1 }

        // 取得出来なければ再起処理へ
        if (parent == null) {
            // Tries every top-level node's child list and returns true if any subtree took the
            // item. With an empty target, find gives null, which becomes false. For example, item
            // 5 (parent 2, hierarchy 3) is not found under target [1], so the search recurses into
            // node 1's children, finds node 2 at hierarchy 2, and appends item 5 there.
            return target.map { appendParentNode(item, it.childCategoryList) }.find { it }
                ?: false
        }

        // 取得できた場合は子ノードに追加して終了
        val child = parent.childCategoryList
        child.add(item)
        if (child.size > 1) child.sortBy { it.categoryId }

        return true
    }

    /**
     * コンテンツに紐付くカテゴリ名の一覧を生成します
     */
    internal fun convertCategoryNameList(content: ContentForView, categoryList: List<CategoryForView>): List<String> {

        // Returns an empty list for null or empty categoryIds, or for an empty category list.
        if (content.categoryIds.isNullOrEmpty() || categoryList.isEmpty()) {
            return emptyList()
        }

        val categoryNameList: ArrayList<String> = arrayListOf()
        // Output order follows content.categoryIds, and IDs with no match are skipped. For
        // example, IDs [3, 1] with categories 1 = "A" and 3 = "C" give ["C", "A"]. A category
        // listed twice yields its name twice.
        content.categoryIds.forEach { contentCategoryId ->
            categoryList.forEach { category ->
                if (contentCategoryId == category.categoryId) {
                    categoryNameList.add(category.categoryName)
                }
            }
        }

        return categoryNameList
    }
}
