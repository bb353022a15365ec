/*
 * Hosts the wide-map search fragment in the container that FragmentContainerActivity sets up,
 * hands it the launching intent's extras, and finishes on up navigation.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.view.inner.FragmentContainerActivity

abstract class NautilusShopSearchWideMapActivity : FragmentContainerActivity(), NautilusLocationProvider {
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        // Without extras an empty Bundle is passed, so newInstance always gets arguments.
        val fragment = NautilusShopSearchWideMapFragment.newInstance(intent.extras ?: Bundle())
        fragmentManager.commit { replace(id, fragment) }
    }
}
