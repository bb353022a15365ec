/*
 * Lets list activities read the category they were opened at from intent extras and put the
 * matching fragment into a container. Builders store a category id or alias under keys private to
 * this file, and the transact methods, run from the implementing activity, read the same keys
 * back. Both interfaces share those keys, so an intent built by either builder is read the same
 * way.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.content.ContentCategory

private const val EXTRA_CATEGORY_ID = "categoryId"
private const val EXTRA_CATEGORY_ALIAS = "categoryAlias"

/**
 * An activity showing the content list pager, opened at a category when one is given.
 */
interface CommonContentListPagerActivityInterface : ContentDetailActivityIntentCreator {
    interface Builder {
        fun createIntent(context: Context): Intent
        fun createIntent(context: Context, category: ContentCategory): Intent
        fun createIntent(context: Context, categoryId: Int): Intent
        fun createIntent(context: Context, categoryAlias: String): Intent

        /**
         * A null id puts no extra, so the transact method falls back to the alias or to no
         * category.
         */
        fun putCategoryId(intent: Intent, categoryId: Int?) {
            categoryId?.let { intent.putExtra(EXTRA_CATEGORY_ID, it) }
        }

        fun putCategoryAlias(intent: Intent, categoryAlias: String?) {
            categoryAlias?.let { intent.putExtra(EXTRA_CATEGORY_ALIAS, it) }
        }
    }

    /** Puts the pager into [containerViewId], at the category of the intent if there is one. */
    fun transactContentPagerFragment(containerViewId: Int) {
        // Does nothing when the implementer is not an AppCompatActivity, since the fragment
        // manager comes from it.
        val activity = this as? AppCompatActivity ?: return
        val intent = activity.intent
        // An id extra wins over an alias extra when both are set; each extra is read only after
        // hasExtra has found its key.
        val fragment = when {
            intent.hasExtra(EXTRA_CATEGORY_ID) -> CommonContentListPagerFragment.newInstance(intent.getIntExtra(EXTRA_CATEGORY_ID, 0))
            intent.hasExtra(EXTRA_CATEGORY_ALIAS) -> CommonContentListPagerFragment.newInstance(intent.getStringExtra(EXTRA_CATEGORY_ALIAS)!!)
            else -> CommonContentListPagerFragment.newInstance()
        }
        // replace drops any fragment already in the container, so calling this again leaves one
        // pager; commit schedules the transaction rather than running it at once.
        activity.supportFragmentManager.beginTransaction().replace(containerViewId, fragment).commit()
    }
}

/**
 * An activity showing the contents of one category.
 */
interface CommonContentListActivityInterface : ContentDetailActivityIntentCreator {
    interface Builder {
        fun createIntent(context: Context, category: ContentCategory?): Intent
        fun createIntent(context: Context, categoryId: Int?): Intent
        fun createIntent(context: Context, categoryAlias: String?): Intent

        fun putCategoryId(intent: Intent, categoryId: Int?) {
            categoryId?.let { intent.putExtra(EXTRA_CATEGORY_ID, it) }
        }

        fun putCategoryAlias(intent: Intent, categoryAlias: String?) {
            categoryAlias?.let { intent.putExtra(EXTRA_CATEGORY_ALIAS, it) }
        }
    }

    /** Puts the list of the intent's category into [containerViewId]. */
    fun transactContentListFragment(containerViewId: Int) {
        val activity = this as? AppCompatActivity ?: return
        // With no id extra this is null, the same null the pager passes for the all-contents tab.
        val categoryId = activity.intent.takeIf { it.hasExtra(EXTRA_CATEGORY_ID) }?.getIntExtra(EXTRA_CATEGORY_ID, 0)
        activity.supportFragmentManager.beginTransaction()
            .replace(containerViewId, CommonContentListFragment.newInstance(categoryId)).commit()
    }
}
