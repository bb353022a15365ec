/*
 * Shop search map screen that gets the user's location for the SDK's search view through a shared
 * location requester.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.view.AbstractNautilusShopSearchViewActivity

/**
 * 店舗検索(地図)画面: the SDK's search view with the device's location.
 */
class BasicShopSearchViewActivity : AbstractNautilusShopSearchViewActivity(), NautilusLocationProvider {
    /**
     * Made during construction, before the activity starts, because the requester registers a
     * permission request and that must happen first.
     */
    private val locationRequester = BasicShopLocationRequester(this)

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) = locationRequester.request(callback)

    companion object {
        fun createIntent(context: Context) = Intent(context, BasicShopSearchViewActivity::class.java)
    }
}
