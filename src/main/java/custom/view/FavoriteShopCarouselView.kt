/*
 * Shows favorite shops as a ViewPager2 carousel, or an empty state with a registration button when
 * the list is empty. Each call to setFavoriteShopList stores the list and rebuilds the adapter,
 * arrow handlers, page indicator and page-change callback. The arrows wrap around at both ends,
 * and the indicator follows the selected page through the callback. Taps from the adapter either
 * navigate to shop detail, or send an analytics event and open the shop's first link in a web
 * view.
 */
package custom.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ViewFavoriteShopCarouselBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import custom.analytics.TapFlyersFavoriteStore
import custom.extention.navigate

class FavoriteShopCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFavoriteShopCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Replaced as a whole by setFavoriteShopList, and setupView reads only this field.
     */
    private var shopList: List<Shop> = listOf()

    /**
     * Kept so the previous callback can be unregistered when setup runs again. Without it, each
     * call would stack another callback on the pager.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    fun setFavoriteShopList(list: List<Shop>) {
        this.shopList = list
        setupView()
    }

    private fun setupView() {
        val isEmptyList = shopList.isEmpty()
        // An empty list wires only the registration button and returns before the pager, arrows or
        // indicator are touched.
        if (isEmptyList) {
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.layoutCarousel.visibility = View.GONE
            binding.buttonFavoriteShopRegistration.setOnClickListener {

                NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
            }
            return
        }
        // With one shop, the arrows are INVISIBLE and still keep their space, while the indicator
        // further down is GONE.
        val isShowArrow = shopList.size >= 2
        binding.layoutEmpty.visibility = View.GONE
        binding.layoutCarousel.visibility = View.VISIBLE
        binding.buttonArrowLeft.visibility = if (!isShowArrow) View.INVISIBLE else View.VISIBLE
        binding.buttonArrowRight.visibility = if (isShowArrow) View.VISIBLE else View.INVISIBLE
        val favoriteStoreAdapter = FavoriteShopCarouselAdapter(
            shopList, onListener()
        )
        binding.pager.adapter = favoriteStoreAdapter
        pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.pageIndicator.setCurrentPage(position)
            }
        }
        pageChangeCallback = callback
        binding.pager.registerOnPageChangeCallback(callback)
        binding.buttonArrowLeft.setOnClickListener {
            with(binding.pager) {
                val position = this.currentItem
                // Wraps around at the first page: with 3 shops, left from position 0 goes to 2,
                // otherwise to the previous page.
                this.setCurrentItem(
                    if (position == 0)
                        favoriteStoreAdapter.itemCount - 1
                    else
                        position - 1
                )
            }
        }
        binding.buttonArrowRight.setOnClickListener {
            with(binding.pager) {
                val position = this.currentItem
                // Wraps around at the last page: with 3 shops, right from position 2 goes to 0,
                // otherwise to the next page.
                this.setCurrentItem(
                    if (position == favoriteStoreAdapter.itemCount - 1)
                        0
                    else
                        position + 1
                )
            }
        }

        binding.pageIndicator.let { indicator ->
            indicator.visibility = if (isShowArrow) View.VISIBLE else View.GONE
            indicator.setNumberOfPages(shopList.size)
            // Starts the indicator at the page shown now instead of waiting for the next page
            // change.
            indicator.setCurrentPage(binding.pager.currentItem)
            indicator.setCurrentPageIndicatorColor(Color.BLACK)
            indicator.setPageIndicatorColor(Color.LTGRAY)
        }
    }

    private fun onListener() = object : FavoriteShopCarouselAdapterListener {
        override fun onClickShop(shopId: Int) {
        // Navigates by a route string built from the id, for example "shop_detail:42" for shop 42.
        NautilusNavigation.navigate("shop_detail:$shopId")
        }

        override fun onClickShowLeaflet(shop: Shop) {
            // The event is sent before the link check, so it is logged even when the shop has no
            // usable link.
            NautilusAnalytics.sendEvent(TapFlyersFavoriteStore(shop))

            // Only the first link's url is used. A null or empty link list, or a null url, opens
            // nothing.
            shop.shopLinkList?.firstOrNull()?.url?.let {
                val context = binding.root.context
                // Opens the url in the WEB_VIEW browse type, passing the show_leaflet string and
                // useBlueBackButton = false as browser options.
                NautilusWebHelper.launchUrl(context, Uri.parse(it), URLBrowseType.WEB_VIEW, option = NautilusInAppBrowserOption(context.getString(R.string.show_leaflet), useBlueBackButton = false))
            }
        }
    }

}
