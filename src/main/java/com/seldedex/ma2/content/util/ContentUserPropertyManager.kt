/*
 * Keeps one in-memory list of favorite contents for the whole object and sends its IDs and titles
 * as analytics user properties after every change. setFavoriteContentUserProperty applies per-item
 * add or remove changes through setFavoriteContentList. replaceFavoriteContentUserProperty swaps
 * in a whole new list instead. Both methods end by calling sendUserProperty, so the properties
 * always reflect the list as it stands after the update.
 */
package com.seldedex.ma2.content.util

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.tools.logging.Plank

object ContentUserPropertyManager {

    // お気に入りコンテンツ
    private val favoriteContentList: MutableList<ContentForView> = mutableListOf()

    /**
     * お気に入り追加・削除したタイミングで、ユーザ属性のお気に入りコンテンツを更新する
     *
     * @param contentList 更新対象のコンテンツ
     * @return this
     */
    fun setFavoriteContentUserProperty(contentList: List<ContentForView>): ContentUserPropertyManager {
        // Each item is matched by contentId. For example, with the list [A] and input
        // [A(flagFavorite false), B(true)], the list becomes [B].
        contentList.forEach {
            // リストに存在するか判定
            setFavoriteContentList(it)
        }
        // Sent once after all items are applied, even when no item changed the list.
        sendUserProperty()
        // Returns the object itself so calls can be chained.
        return this
    }

    /**
     * お気に入りコンテンツ一覧を受け取ってユーザ属性を更新する
     *
     * @param contentList お気に入りコンテンツのリスト
     * @return this
     */
    fun replaceFavoriteContentUserProperty(contentList: List<ContentForView>): ContentUserPropertyManager {
        // The list is taken as given, so duplicates in contentList are kept and sent.
        favoriteContentList.clear()
        favoriteContentList.addAll(contentList)
        sendUserProperty()
        return this
    }

    /**
     * データ上に保持するお気に入りコンテンツリストを更新する
     *
     * @param content 対象のコンテンツ
     */
    private fun setFavoriteContentList(content: ContentForView) {
        // find returns only the first entry with the same contentId.
        val oldContent = favoriteContentList.find { it.contentId == content.contentId }
        // Both branches compare flagFavorite with true or false explicitly, so a null flag leaves
        // the list unchanged.
        if (content.flagFavorite == true && oldContent == null) {
            // 新規のお気に入りコンテンツはリストに加える
            favoriteContentList.add(content)
        } else if (content.flagFavorite == false && oldContent != null) {
            // お気に入り削除した場合はリストから削除する
            favoriteContentList.remove(oldContent)
        }
    }


    /**
     * 保持しているお気に入りコンテンツリストの情報をユーザ属性情報として送信する
     */
    private fun sendUserProperty() {
        try {
            // IDs and titles go out as two lists in the same order. A missing title becomes "-" so
            // both lists keep the same length.
            NautilusAnalytics.setUserProperty("お気に入りコンテンツID", favoriteContentList.map { it.contentId })
            NautilusAnalytics.setUserProperty("お気に入りコンテンツタイトル", favoriteContentList.map { it.contentTitle ?: "-" })
            NautilusAnalytics.sendUserProperty()
        }catch (e: Exception) {
            // The exception is logged and swallowed, so the in-memory list stays updated even if
            // sending fails.
            Plank.de("sendUserProperty failed:" + e)
        }
    }
}
