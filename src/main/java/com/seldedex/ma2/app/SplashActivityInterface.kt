package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** The launch screen: leaves for the main screen once the way in is done. */
interface SplashActivityInterface {
    fun transitFromSplash()
}

/** Shows the introduction; the result says whether the user finished it. */
interface IntroductionActivityLauncher {
    val startIntroductionForResult: ActivityResultLauncher<Intent?>
}

/** Shows the terms of use. */
interface TermsOfUseActivityLauncher {
    val startTermsOfUseForResult: ActivityResultLauncher<Intent>
}

/** Shows the user info (member registration). */
interface UserInfoActivityLauncher {
    val startUserInfoForResult: ActivityResultLauncher<Intent>
}
