/*
 * Activity that hosts the shop detail fragment and passes it the launch intent's extras as the
 * fragment's arguments. The companion helpers now just build the launch intent through the router.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.ActivityUtils

/**
 * 店舗詳細画面(Activityホスト)
 */
class NautilusShopDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the module status check returns true, onCreate stops here, so no layout or fragment
        // is set up.
        if (ActivityUtils.checkModuleStatusOnActivityCreate(this)) return

        setContentView(R.layout.activity_nautilus_shop_detail)

        // Runs on first creation only; on restoration the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            // intent.extras!! throws if the activity was started without extras.
            replace(
                R.id.shop_detail_container,
                NautilusShopDetailFragment.newInstance(intent.extras!!)
            )
            commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Closes the activity before the default up handling runs, so the up button always leaves
        // this screen.
        finish()

        return super.onSupportNavigateUp()
    }

    companion object {
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                "NautilusShop.router.routeShopDetail(Context, NautilusShopDetailNavParams.createBundle(shopId))"
            ),
            level = DeprecationLevel.WARNING
        )
        /**
         * Delegates to the router with a bundle built from shopId; it is kept as a deprecated
         * wrapper for existing callers.
         */
        @JvmStatic
        fun createIntent(context: Context, shopId: Int) =
            NautilusShop.router.routeShopDetail(
                context,
                NautilusShopDetailNavParams.createBundle(shopId)
            )

        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            replaceWith = ReplaceWith(
                "NautilusShop.router.routeShopDetail(Context, NautilusShopDetailNavParams.createBundle(clientShopCode))"
            ),
            level = DeprecationLevel.WARNING
        )
        @JvmStatic
        fun createIntent(context: Context, clientShopCode: String) =
            NautilusShop.router.routeShopDetail(
                context,
                NautilusShopDetailNavParams.createBundle(clientShopCode)
            )
    }
}
