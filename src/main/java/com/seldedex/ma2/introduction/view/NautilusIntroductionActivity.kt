/*
 * Hosts the introduction fragment, copying the page list from its intent extra into the fragment's
 * arguments.
 */
package com.seldedex.ma2.introduction.view

import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.view.inner.FragmentContainerActivity

/** The introduction's screen; it finishes with RESULT_OK when the user closes the introduction. */
class NautilusIntroductionActivity : FragmentContainerActivity() {

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        val fragment = NautilusIntroductionFragment.newInstance().apply {
            // requireArguments throws unless newInstance gave the fragment a bundle; the list is
            // null when the intent lacks the extra.
            requireArguments().putSerializable(EXTRA_INTRO_LIST, intent.getSerializableExtra(EXTRA_INTRO_LIST))
        }
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    companion object {
        /**
         * Key shared by NautilusIntroduction.createIntent and the fragment's arguments.
         */
        const val EXTRA_INTRO_LIST = "EXTRA_INTRO_LIST"
    }
}
