/*
 * Hosts the stamp card list screen and can swap in the detail screen, both inside its child
 * container. newInstance sets the arguments. Each time the view is created, a list fragment with
 * fresh nav params replaces whatever is in the container. transactStampCardDetail later replaces
 * the list with a detail fragment for the given card.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.R

class NautilusStampCardListContainerFragment :
    Fragment(R.layout.fragment_stamp_card_container) {

    private val navParams: NautilusStampCardListNavParams by lazy {
        NautilusStampCardListNavParams.parse(requireArguments())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newNavParamsBundle = NautilusStampCardListNavParams.createBundle()
        val transaction = childFragmentManager.beginTransaction()
        // Runs on every view creation, including after recreation, so the list replaces any child
        // fragment already restored into the container.
        transaction.replace(R.id.container, NautilusStampCardListViewFragment.newInstance(newNavParamsBundle))
        transaction.commit()
    }

    fun transactStampCardDetail(stampCard: StampCard) {
        val newNavParamsBundle = NautilusStampCardDetailNavParams.createBundle(stampCard, true)
        val transaction = childFragmentManager.beginTransaction()
        // Not added to the back stack, so the list fragment is removed rather than kept behind the
        // detail.
        transaction.replace(R.id.container, NautilusStampCardDetailViewFragment.newInstance(newNavParamsBundle))
        transaction.commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(stampCardListNavParamsBundle: Bundle): NautilusStampCardListContainerFragment {
            val instance = NautilusStampCardListContainerFragment()
            instance.arguments = stampCardListNavParamsBundle
            return instance
        }
    }
}
