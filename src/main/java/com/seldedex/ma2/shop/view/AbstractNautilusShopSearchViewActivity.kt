/*
 * Base activity that hosts the shop search view fragment and implements NautilusLocationProvider
 * for its subclasses. On creation it first runs the module status check. If that check passes, it
 * sets the layout and, only on a fresh start, adds a NautilusShopSearchViewFragment built from the
 * intent extras.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate

abstract class AbstractNautilusShopSearchViewActivity : AppCompatActivity(), NautilusLocationProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true result ends onCreate here, so no layout is set and no fragment is added.
        if (checkModuleStatusOnActivityCreate()) {
            return
        }

        setContentView(R.layout.activity_nautilus_shop_search_view)

        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // Missing extras become an empty Bundle, so newInstance always gets a non-null
            // argument.
            val bundle = intent.extras ?: Bundle()
            val searchViewFragment = NautilusShopSearchViewFragment.newInstance(bundle)
            // replace runs only on first creation; on recreation the restored fragment in the
            // container is kept.
            replace(R.id.shop_search_view_container, searchViewFragment)
            commit()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation finishes this activity instead of opening a parent activity.
        finish()
        return super.onSupportNavigateUp()
    }
}
