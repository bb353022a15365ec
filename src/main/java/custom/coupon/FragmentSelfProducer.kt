/*
 * Returns the same fragment on every call, acting as an owner producer.
 */
package custom.coupon

import androidx.fragment.app.Fragment

class FragmentSelfProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
