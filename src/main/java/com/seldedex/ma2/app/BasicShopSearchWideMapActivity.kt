/*
 * Wide-area shop search map screen that answers the SDK's location requests through a shared
 * location requester.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.NautilusShopSearchWideMapActivity

/**
 * 店舗検索(広域地図)画面: the SDK's wide map search with the device's location.
 */
class BasicShopSearchWideMapActivity : NautilusShopSearchWideMapActivity(), NautilusLocationProvider {
    private val locationRequester = BasicShopLocationRequester(this)

    /**
     * Each request goes to the requester; a request made before the last one was answered takes
     * over its callback.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = locationRequester.request(callback)

    companion object {
        fun createIntent(context: Context) = Intent(context, BasicShopSearchWideMapActivity::class.java)
    }
}
