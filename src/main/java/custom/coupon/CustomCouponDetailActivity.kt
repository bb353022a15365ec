/*
 * Hosts the coupon detail fragment, which is built from the activity's intent extras and placed in
 * the container view.
 */
package custom.coupon

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.tools.logging.Plank

class CustomCouponDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Plank.d("[onCreate]")

        // Modules not initialized yet: let the application restart this activity
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView, so no layout or fragment is created while
            // modules are uninitialized.
            return
        }

        setContentView(R.layout.activity_coupon_detail)
        // After recreation the restored fragment is kept.
        if (savedInstanceState != null) return
        // The extras must be present, because the !! throws if the intent carries none; they are
        // passed straight to the fragment factory.
        val fragment = CustomCouponDetailFragment.newInstance(intent.extras!!)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
     }

}
