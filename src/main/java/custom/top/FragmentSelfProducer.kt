/*
 * Producer that returns the same fragment it was constructed with on every call.
 */
package custom.top

import androidx.fragment.app.Fragment

internal class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
