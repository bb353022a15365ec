/*
 * Supplies the custom info window for Google Map markers. Callers fill the public shopList and
 * shopSearchTagList before a marker is tapped. getInfoWindow finds the shop whose shopLatLng
 * equals the marker position and sends a tap analytics event. It then resolves the shop's tag ids
 * to names and inflates a layout whose title and body show the shop fields that config selects,
 * translated through wovn, with the tag names in a horizontal list. When no shop matches, both
 * callbacks return null, so the map falls back to its default window.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.ViewTaggedShopInfoWindowBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.WovnPluginWrapper

class NautilusShopInfoWindowAdapter constructor(
    private val config: NautilusShopConfig,
    private val inflater: LayoutInflater,
    private val wovn: WovnPluginWrapper
) : GoogleMap.InfoWindowAdapter {

    /**
     * Public and mutable so callers can refill it; each getInfoWindow call reads whatever the
     * lists hold at that moment.
     */
    val shopList: MutableList<ShopForView> = mutableListOf()
    val shopSearchTagList: MutableList<ShopSearchTagForView> = mutableListOf()

    /**
     * A getter, so the element is looked up from config on every access rather than cached.
     */
    private val titleElement: ShopItemTextElement
        get() = ShopItemTextElement.fromElementName(config.searchMapAnnotationItemTitleElement)

    private val bodyElement: ShopItemTextElement
        get() = ShopItemTextElement.fromElementName(config.searchMapAnnotationItemBodyElement)

    override fun getInfoContents(marker: Marker) = null

    override fun getInfoWindow(marker: Marker): View? {
        val position = marker.position
        // Matching uses exact LatLng equality; if two shops share a position, the first one in the
        // list wins.
        val shopForView: ShopForView =
            shopList.firstOrNull { shopForView: ShopForView ->
                shopForView.shopLatLng == position
            } ?: return null

        // Sent every time a window is built for a matched shop, before any layout work.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStorePinInMap(shopForView.shopId, shopForView.shopName))

        // Ids with no matching tag are dropped by mapNotNull, and a null id list gives an empty
        // list. For example, ids [1, 7] with only tag 1 known yields one name.
        val tagList: List<String> = shopForView.shopSearchTagIdList?.mapNotNull { id ->
            shopSearchTagList.firstOrNull { it.tagId == id }?.tagName
        } ?: emptyList()
        Plank.dd("tagList:$tagList")
        // A new layout is inflated without a parent on every call; nothing is reused between
        // markers.
        val binding = ViewTaggedShopInfoWindowBinding.inflate(inflater)
        binding.textViewTitle.let {
            modifyTextView(it, titleElement, shopForView)
        }
        binding.textViewBody.let {
            modifyTextView(it, bodyElement, shopForView)
        }
        binding.recycler.apply {
            adapter = NautilusShopInfoWindowTagListAdapter(tagList, wovn)
            layoutManager = LinearLayoutManager(
                binding.root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }


        return binding.root
    }

    /**
     * SHOP_NAME, ADDRESS and OPEN_TIME show translated text; a null field leaves the text null but
     * the view visible. DISTANCE and NONE clear and hide the view. Any other element leaves the
     * view untouched.
     */
    private fun modifyTextView(
        textView: TextView,
        textElement: ShopItemTextElement,
        shopForView: ShopForView
    ) {
        when (textElement) {
            ShopItemTextElement.SHOP_NAME -> {
                textView.text = shopForView.shopName?.run { wovn.translate(this) }
                textView.visibility = View.VISIBLE
            }
            ShopItemTextElement.ADDRESS -> {
                textView.text = shopForView.address?.run { wovn.translate(this) }
                textView.visibility = View.VISIBLE
            }
            ShopItemTextElement.OPEN_TIME -> {
                textView.text = shopForView.openTime?.run { wovn.translate(this) }
                textView.visibility = View.VISIBLE
            }
            ShopItemTextElement.DISTANCE, ShopItemTextElement.NONE -> {
                textView.text = null
                textView.visibility = View.GONE
            }
            else -> Unit
        }
    }
}
