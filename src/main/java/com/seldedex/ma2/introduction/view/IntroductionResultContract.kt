package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.seldedex.ma2.introduction.NautilusIntroduction

/** Shows the introduction (the given intent, or the default one); true when the user finished it. */
class IntroductionResultContract : ActivityResultContract<Intent?, Boolean>() {
    override fun createIntent(context: Context, input: Intent?): Intent = input ?: NautilusIntroduction.createIntent(context)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
