/*
 * Builds the custom info window shown when a shop marker is selected on the wide search map. The
 * owner pushes the current shops and tags through updateShops and updateTags. getInfoWindow then
 * matches the marker to a shop and sends a tap analytics event unless that is suppressed. It
 * inflates a window whose title and body lines follow configured element names, with an optional
 * horizontal list of the shop's tag names.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.ViewTaggedShopInfoWindowBinding
import com.seldedex.ma2.util.wovn.WovnPluginWrapper

internal class NautilusShopSearchWideMapInfoWindowAdapter(
    private val config: NautilusShopConfig,
    private val inflater: LayoutInflater,
    private val wovn: WovnPluginWrapper
) : GoogleMap.InfoWindowAdapter {

    private var displayShops: List<ShopForView> = emptyList()
    private var displayTags: List<ShopSearchTagForView> = emptyList()

    /**
     * shouldIgnoreLog is a one-shot switch: after updateShops(true, list), the next window built
     * for a matched shop skips the analytics event and clears the flag, so later taps are logged
     * again.
     */
    internal fun updateShops(shouldIgnoreLog: Boolean, value: List<ShopForView>) {
        displayShops = value
        this.shouldIgnoreLog = shouldIgnoreLog
    }

    internal fun updateTags(value: List<ShopSearchTagForView>) {
        displayTags = value
    }

    private var shouldIgnoreLog: Boolean = false

    /**
     * Because getInfoWindow returns a full view whenever a shop matches, the map never needs these
     * contents in that case.
     */
    override fun getInfoContents(marker: Marker): View? = null

    override fun getInfoWindow(marker: Marker): View? {
        // With no matching shop both methods return null and the map shows its default window; the
        // suppression flag is then left as it was.
        val shop = displayShops.firstOrNull { NautilusShopSearchWideMapFragment.isSameShop(marker, it) } ?: return null
        if (shouldIgnoreLog) {
            shouldIgnoreLog = false
        } else {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapStorePinInMap(
                    shopId = shop.shopId,
                    shopName = shop.shopName
                )
            )
        }
        // Ids without a matching loaded tag are dropped: ids [3, 7] with only tag 7 loaded give
        // one name, and a null id list gives none.
        val tagNames = shop.shopSearchTagIdList?.mapNotNull { id -> displayTags.firstOrNull { id == it.tagId }?.tagName } ?: emptyList()
        val binding = ViewTaggedShopInfoWindowBinding.inflate(inflater)

        binding.imageViewArrow.setImageResource(R.drawable.ma_shop_search_widemap_map_annotation_disclosure_indicator)
        binding.textViewTitle.updateView(shop, getElementTitle())
        binding.textViewBody.updateView(shop, getElementBody())

        if (config.searchWidemapAnnotationShowShopSearchTags) {
            binding.recycler.apply {
                adapter = NautilusShopInfoWindowTagListAdapter(tagNames, wovn)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
        } else {
            binding.recycler.visibility = View.GONE
        }
        return binding.root
    }


    /**
     * Elements other than the three handled ones hide the line; a handled element whose field is
     * null stays visible with empty text.
     */
    private fun TextView.updateView(data: ShopForView, element: ShopItemTextElement) {
        when (element) {
            ShopItemTextElement.SHOP_NAME -> {
                visibility = View.VISIBLE
                text = data.shopName?.let { wovn.translate(it) }
            }
            ShopItemTextElement.ADDRESS -> {
                visibility = View.VISIBLE
                text = data.address?.let { wovn.translate(it) }
            }
            ShopItemTextElement.OPEN_TIME -> {
                visibility = View.VISIBLE
                text = data.openTime?.let { wovn.translate(it) }
            }
            else -> {
                visibility = View.GONE
                text = null
            }
        }
    }
    private fun getElementBody() = ShopItemTextElement.fromElementName(config.searchWidemapAnnotationItemBodyElement)
    private fun getElementTitle() = ShopItemTextElement.fromElementName(config.searchWidemapAnnotationItemTitleElement)

}
