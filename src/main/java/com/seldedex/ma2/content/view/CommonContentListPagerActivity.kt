/*
 * A pager variant of the content list screen. Its intent builders take non-null arguments, and one
 * overload takes no category at all. onCreate stops early while the framework is uninitialized.
 * Otherwise it inflates the pager layout and adds the pager fragment only on first creation. Up
 * navigation and detail intents behave as in the plain list activity.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.content.R
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus

class CommonContentListPagerActivity : AppCompatActivity(), CommonContentListPagerActivityInterface {

    companion object : CommonContentListPagerActivityInterface.Builder {

        @JvmStatic
        override fun createIntent(context: Context): Intent {
            // Carries no extras, so neither a category ID nor an alias is set.
            return Intent(context, CommonContentListPagerActivity::class.java)
        }

        @JvmStatic
        override fun createIntent(context: Context, category: ContentCategory): Intent {
            val intent = Intent(context, CommonContentListPagerActivity::class.java)
            // The category's ID is stored, not the object itself.
            putCategoryId(intent, category.categoryId)
            return intent
        }

        @JvmStatic
        override fun createIntent(context: Context, categoryId: Int): Intent {
            val intent = Intent(context, CommonContentListPagerActivity::class.java)
            putCategoryId(intent, categoryId)
            return intent
        }

        @JvmStatic
        override fun createIntent(context: Context, categoryAlias: String): Intent {
            val intent = Intent(context, CommonContentListPagerActivity::class.java)
            // Sets only the alias and leaves the ID unset.
            putCategoryAlias(intent, categoryAlias)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Framework initializing check
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView. If the application does not implement
            // NautilusApplicationInterface, the activity is left without a layout.
            return
        }

        setContentView(R.layout.activity_common_content_list_pager)
        // On recreation, the fragment manager restores the existing fragment, so adding it again
        // would stack a second pager.
        if (savedInstanceState == null) {
            transactContentPagerFragment(R.id.container)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? {
        val contentId = content.contentId
        // A null contentType ends the method with null instead of a detail intent.
        val contentType = content.contentType ?: return null
        return ContentDetailActivity.createIntent(
            context,
            contentId,
            contentType
        )
    }
}
