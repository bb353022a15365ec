/*
 * Shows a content list inside FragmentContainerActivity. The companion builds launch intents that
 * carry either a category ID or a category alias. setupFragment places the list fragment into the
 * container ID it is given, and createContentDetailActivityIntent turns a tapped content into a
 * ContentDetailActivity intent.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.view.inner.FragmentContainerActivity

/**
 * コンテンツ一覧表示アクティビティ(ActionBarなど有)
 *
 */
class CommonContentListActivity : FragmentContainerActivity(), CommonContentListActivityInterface {

    companion object : CommonContentListActivityInterface.Builder {

        @JvmStatic
        override fun createIntent(context: Context, category: ContentCategory?): Intent {
            // A null category passes a null ID through to the ID overload.
            return createIntent(context, category?.categoryId)
        }

        @JvmStatic
        override fun createIntent(context: Context, categoryId: Int?): Intent {
            val intent = Intent(context, CommonContentListActivity::class.java)
            // Only the ID is stored here; the alias overload below stores only the alias.
            putCategoryId(intent, categoryId)
            return intent
        }

        @JvmStatic
        override fun createIntent(context: Context, categoryAlias: String?): Intent {
            val intent = Intent(context, CommonContentListActivity::class.java)
            putCategoryAlias(intent, categoryAlias)
            return intent
        }
    }

    /**
     * Finishes this activity before the super call, so Up always closes the screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        transactContentListFragment(id)
    }

    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? {
        val contentId = content.contentId
        // Content without a contentType yields null, so no detail intent is built.
        val contentType = content.contentType ?: return null
        return ContentDetailActivity.createIntent(
            context,
            contentId,
            contentType
        )
    }
}
