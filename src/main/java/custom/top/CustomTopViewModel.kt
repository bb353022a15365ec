/*
 * Holds the state for a top screen as StateFlows: login status, up to ten coupons and ten
 * contents, favorite and nearby shops, badge counts, stamp card visibility and member card color.
 * Each fetch method calls a repository or badge manager and writes the result into a private
 * MutableStateFlow, which is exposed read-only. The init block combines the login flag with stamp
 * availability and with the coupon list, so stampCardVisible and isShowCouponLayout stay false
 * until checkLoginStatus sets login to true. checkBadgeCount reads isLogin.value when it is
 * called, so calling checkLoginStatus first decides whether the coupon badge is fetched.
 */
package custom.top

import android.content.Context
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.fulton.badge.FultonBadgeManager
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.tools.logging.Plank
import custom.GarvafenAnpassManager
import custom.badge.manager.ContentBadgeManager
import custom.badge.manager.CouponBadgeManager
import custom.badge.manager.NotificationBadgeManager
import custom.repository.MAContentRepository
import custom.repository.MACouponRepository
import custom.repository.MAShopRepository
import custom.repository.MAStampRepository
import custom.repository.MemberCardColorRepository
import custom.utils.MALoginStatusManager
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class CustomTopViewModel() : ViewModel() {

    private val _isLogin = MutableStateFlow(false)
    private val _couponList = MutableStateFlow<List<Coupon>>(listOf())
    private val _contentList = MutableStateFlow<List<Content>>(listOf())
    private val _favoriteShopList = MutableStateFlow<List<Shop>>(listOf())
    private val _nearShopList = MutableStateFlow<List<Shop>?>(null)
    /**
     * Null until fetchNearShopList delivers a list, so observers can tell a list that has not
     * loaded yet from an empty result.
     */
    var nearShopList: StateFlow<List<Shop>?> = _nearShopList.asStateFlow()
    private val _addFavoriteShopResult = MutableStateFlow(false)
    /**
     * Only addFavoriteShop's callback writes this, and it only sets it to true; nothing in this
     * class sets it back to false.
     */
    val addFavoriteShopResult = _addFavoriteShopResult.asStateFlow()
    private val _notificationBadgeCount = MutableStateFlow(0)
    val notificationBadgeCount = _notificationBadgeCount.asStateFlow()
    private val _couponBadgeVisible = MutableStateFlow(false)
    val couponBadgeVisible = _couponBadgeVisible.asStateFlow()
    private val _contentBadgeCount = MutableStateFlow(0)
    val contentBadgeCount = _contentBadgeCount.asStateFlow()
    /**
     * Starts from the stored last color, read synchronously, until checkCardColorStatus replaces
     * it.
     */
    private val _memberCardColor = MutableStateFlow(MemberCardColorRepository.getLastCardColor())
    private val isAvailableStampCard = MutableStateFlow(false)
    private val isStampCardVisible = MutableStateFlow(false)
    private val _isShowCouponLayout = MutableStateFlow(false)
    val isShowCouponLayout = _isShowCouponLayout.asStateFlow()

    companion object {
        private const val COUPON_MAX_ITEM_NUM = 10
        private const val CONTENTS_MAX_ITEM_NUM = 10
    }

    init {
        // Each collector runs in its own child coroutine because collect never returns on these
        // StateFlows; run one after the other in a single coroutine, the second would never start.
        viewModelScope.launch {
            launch {
                isLogin.combine(isAvailableStampCard) { isLogin, isAvailableStampCard ->
                    isLogin && isAvailableStampCard
                }.collect {
                    isStampCardVisible.value = it
                }
            }
            launch {
                isLogin.combine(couponList) { isLogin, couponList ->
                    isLogin && couponList.isNotEmpty()
                }.collect {
                    _isShowCouponLayout.value = it
                }
            }
        }
    }

    /**
     * These are getters without backing fields, so init can use isLogin and couponList even though
     * they are declared later; each read wraps the already-initialized private flow.
     */
    val isLogin get() = _isLogin.asStateFlow()
    val couponList get() = _couponList.asStateFlow()
    val contentList get() = _contentList.asStateFlow()
    val favoriteShopList get() = _favoriteShopList.asStateFlow()
    val memberCardColor get() = _memberCardColor.asStateFlow()
    val stampCardVisible get() = isStampCardVisible.asStateFlow()


    fun fetchCouponList() {
        viewModelScope.launch {
            // Clearing first lets observers see an empty list, and isShowCouponLayout turn false,
            // while the fetch is suspended.
            _couponList.value = listOf()
            // Prize coupons come first, then newer publish start times, so an older prize coupon
            // still ranks above a newer normal one. A time string not in ISO offset form makes
            // parse throw, and the list then stays empty.
            val coupons = MACouponRepository.fetchTopCoupon().sortedWith(
                compareByDescending<Coupon> { it.couponType == CouponType.PRIZE }
                    .thenByDescending {
                        ZonedDateTime.parse(
                            it.publishStartDateTime.dateTimeString,
                            DateTimeFormatter.ISO_OFFSET_DATE_TIME
                        )
                    })
            // Keep only the first coupon for each couponId/exchangeId pair
            val seen = mutableSetOf<Pair<Int, Any?>>()
            // Set.add returns false for a pair already seen, so only the first, highest-ranked
            // coupon of each pair survives.
            val result = coupons.filter {
                seen.add(Pair(it.couponId, it.exchangeId))
            }
            // With 14 unique coupons, subList(0, 10) keeps the top ten. With ten or fewer, the
            // whole list is used.
            if (CustomTopViewModel.COUPON_MAX_ITEM_NUM < result.size) {
                _couponList.value = result.subList(0, CustomTopViewModel.COUPON_MAX_ITEM_NUM)
            } else {
                _couponList.value = result
            }
        }
    }

    fun fetchContentList() {
        // Cleared synchronously, so entries from earlier calls do not merge into the new results.
        _contentList.value = listOf()
        MAContentRepository.fetchTopContent { list ->
            val contents = (_contentList.value + list).sortedByDescending {
                ZonedDateTime.parse(
                    it.publishStartDateTime.dateTimeString,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                )
            }
            // Because the list is already sorted, this keeps the newest entry for each contentId.
            val seen = mutableSetOf<Any?>()
            val result = contents.filter {
                seen.add(it.contentId)
            }
            if (CustomTopViewModel.CONTENTS_MAX_ITEM_NUM < result.size) {
                _contentList.value = result.subList(0, CustomTopViewModel.CONTENTS_MAX_ITEM_NUM)
            } else {
                _contentList.value = result
            }
        }
    }

    fun fetchFavoriteShop() {
        MAShopRepository.fetchFavoriteShop { list ->
            _favoriteShopList.value = list
        }
    }

    fun checkLoginStatus() {
        _isLogin.value = GarvafenAnpassManager.getInstance().isLogin()
    }

    fun checkECIDIfNeeded(context: Context) {
        val garvafenAnpassManager = GarvafenAnpassManager.getInstance()
        if (garvafenAnpassManager.isNecessityECIDCheckAPI()) {
            garvafenAnpassManager.executeEcidCheckAPI(context.applicationContext)
        }
    }

    /**
     * The callback's list replaces nearShopList, making it non-null.
     */
    fun fetchNearShopList(location: Location) {
        MAShopRepository.fetchShopList(
            0,
            10,
            location,
            800_000,
        ) { list ->
            _nearShopList.value = list
        }
    }

    fun fetchStampCardCount() {
        // This value feeds the init combine, so stamp card visibility also needs login.
        MAStampRepository.getStampCardCount { isAvailable ->
            isAvailableStampCard.value = isAvailable
        }
    }

    fun addFavoriteShop(shopId: Int) {
        MAShopRepository.addFavoriteShop(
            listOf(shopId)
        ) {
            _addFavoriteShopResult.value = true
        }
    }

    fun checkBadgeCount() {
        NotificationBadgeManager.fetchCount(object : FultonBadgeManager.BadgeManagerListener {
            override fun onComplete(count: Int?) {
                Plank.d("[checkBadgeCount] notification count: $count")
                // A null count is shown as zero.
                _notificationBadgeCount.value = count ?: 0
            }
        })
        // When logged out, the coupon badge is not fetched, and couponBadgeVisible keeps whatever
        // value it had.
        if (isLogin.value) {
            CouponBadgeManager.fetchCount(object : FultonBadgeManager.BadgeManagerListener {
                override fun onComplete(count: Int?) {
                    Plank.d("[checkBadgeCount] coupon count: $count")
                    // Visible only for a non-null count above zero.
                    _couponBadgeVisible.value = count != null && count > 0
                }
            })
        }
        ContentBadgeManager.fetchCount(object : FultonBadgeManager.BadgeManagerListener {
            override fun onComplete(count: Int?) {
                Plank.d("[checkBadgeCount] content count: $count")
                _contentBadgeCount.value = count ?: 0
            }
        })
    }

    fun resetNotificationBadgeCount() {
        // The local count is cleared before the manager removes the badge, so the UI updates
        // without waiting on the manager.
        _notificationBadgeCount.value = 0
        NotificationBadgeManager.removeBadge()
    }

    fun resetCouponBadgeCount() {
        _couponBadgeVisible.value = false
        CouponBadgeManager.removeBadge()
    }

    fun resetContentBadgeCount() {
        _contentBadgeCount.value = 0
        ContentBadgeManager.removeBadge()
    }

    fun syncLoginStatus() {
        MALoginStatusManager.syncLoginStatusIfNeeded()
    }

    fun execEcidCheckApiIfNeeded(context: Context) {
        val manager = GarvafenAnpassManager.getInstance()
        // Same check and call as checkECIDIfNeeded. Passing the application context keeps the API
        // call from holding the caller's context.
        if (manager.isNecessityECIDCheckAPI()) {
            manager.executeEcidCheckAPI(context.applicationContext)
        }
    }

    fun checkCardColorStatus(context: Context) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the fetch is cancelled with the ViewModel. The result
            // replaces the stored color that the flow started from.
            _memberCardColor.value =
                MemberCardColorRepository.fetchMemberCardColorInfo(context)
        }
    }
}
