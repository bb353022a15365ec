package com.seldedex.ma2.introduction

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.introduction.config.NautilusIntroductionConfig
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.introduction.entity.NautilusIntroductionListItem
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity

/** The introduction shown on first start: pages of picture and text from the config. */
object NautilusIntroduction {

    val config: NautilusIntroductionConfig
        get() = NautilusIntroductionConfig(NautilusConfig)

    /** The pages; a page whose picture is missing is left out. */
    fun pages(): NautilusIntroductionList = NautilusIntroductionList(
        (1..config.pageCount).mapNotNull { page ->
            val image = try {
                R.drawable::class.java.getField(config.pageImage(page)).getInt(null)
            } catch (e: Exception) {
                null
            }
            image?.let { NautilusIntroductionListItem(config.pageTitle(page), it) }
        }
    )

    fun createIntent(context: Context): Intent =
        Intent(context, NautilusIntroductionActivity::class.java).putExtra(NautilusIntroductionActivity.EXTRA_INTRO_LIST, pages())
}
