/*
 * Top screen fragment that inflates fragment_top; onResume only calls the superclass.
 */
package com.seldedex.ma2.view

import androidx.fragment.app.Fragment
import com.seldedex.ma2.R

class TopFragment : Fragment(R.layout.fragment_top) {
    companion object {
        @JvmStatic
        fun newInstance() = TopFragment()

    }

    override fun onResume() {
        super.onResume()
    }

}
