/*
 * Hosts the stamp rally screens in one container view. On first creation it places the list
 * fragment in R.id.container, and transactStampRallyDetail later swaps in the detail fragment for
 * a chosen rally. Both steps use the child fragment manager, so the swapped fragments belong to
 * this fragment.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.R

/**
 * Shows either the rally list or a rally detail in R.id.container, replacing one with the other.
 */
class NautilusStampRallyListContainerFragment : Fragment(R.layout.fragment_stamp_rally_container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the child fragment manager brings back whichever child was shown.
        // Adding the list again would replace a restored detail.
        if (savedInstanceState != null) return
        childFragmentManager.beginTransaction()
            .replace(R.id.container, NautilusStampRallyListViewFragment.newInstance(NautilusStampRallyListNavParams.createBundle()))
            .commit()
    }

    /**
     * The replace is not added to the back stack, so Back does not return from the detail to the
     * list.
     */
    fun transactStampRallyDetail(stampRally: StampRally) {
        childFragmentManager.beginTransaction()
            .replace(R.id.container, NautilusStampRallyDetailViewFragment.newInstance(NautilusStampRallyDetailNavParams.createBundle(stampRally, true)))
            .commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(stampRallyListNavParamsBundle: Bundle) = NautilusStampRallyListContainerFragment().apply {
            arguments = stampRallyListNavParamsBundle
        }
    }
}
