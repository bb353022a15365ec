/*
 * Hosts the content detail screen. Callers build a launch Intent through the companion, which
 * packs the content ID, content type and optional push ID into extras with
 * ContentDetailNavParams.createBundle. onCreate then places a detail fragment built from those
 * extras into R.id.container.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.R
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

/**
 * コンテンツ詳細アクティビティ
 */
class ContentDetailActivity : AppCompatActivity(),
    ContentDetailActivityInterface {
    companion object : ContentDetailActivityInterface.Builder {
        @JvmStatic
        override fun createIntent(
            context: Context,
            contentId: Int,
            contentType: ContentType,
            pushId: Int?,
        ): Intent = Intent(context, ContentDetailActivity::class.java).apply {
            // These extras are the ones transactContentDetailFragment later reads back from the
            // activity's intent.
            putExtras(ContentDetailNavParams.createBundle(contentId, contentType, pushId))
        }

        @Deprecated(
            "コンテンツIDとコンテンツ種別を引数に取る実装に差し替えてください",
            ReplaceWith("createIntent(context, contentId, contentType)"),
            DeprecationLevel.ERROR,
        )
        @JvmStatic
        override fun createIntent(context: Context, contentId: Int): Intent =
            Intent(context, ContentDetailActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While the module status is still UNINITIALIZED, the application is asked to restart the
        // activity if it implements NautilusApplicationInterface. Returning early skips all layout
        // and fragment setup.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_content_detail)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and a second copy would stack on top of it.
        if (savedInstanceState == null) {
            transactContentDetailFragment(R.id.container)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing first means the Up action closes this screen before the default handling runs.
        finish()
        return super.onSupportNavigateUp()
    }
}
