/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = this.fragment
}
