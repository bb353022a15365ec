/*
 * Holds the detail screen's coupon and runs its requests. fetchCoupon stores the id, type and
 * exchange id that every later refetch uses. Each favorite or use request goes through run, which
 * performs it, reports success, then reloads the coupon so the screen shows the server's new
 * state. Results reach the screen through requestResult, tagged with the request type.
 */
package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.view.CouponBrowseType
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * One coupon of the detail screen: fetch, favorite, use and view logs. A request made while
 * another runs is refused with a WARN result.
 */
class CouponDetailViewModel : ViewModel() {
    /**
     * run reads this to refuse overlapping requests.
     */
    val loading = MutableLiveData(false)
    val requestResult = MutableLiveData<RequestResult?>(null)
    val coupon = MutableLiveData<CouponForView>()

    private var couponId: Int? = null
    private var couponType: CouponType? = null
    private var exchangeId: Int? = null

    fun fetchCoupon(couponId: Int, couponType: CouponType, exchangeId: Int?) {
        this.couponId = couponId
        this.couponType = couponType
        this.exchangeId = exchangeId
        // Clears the old coupon first, so favorite requests are ignored until the new one has
        // loaded.
        coupon.value = null
        // Unguarded, so a fetch starts even while another request runs; the empty request means
        // only the refetch happens and one result is reported.
        run(CouponRequestType.GET_COMMON_COUPON_LIST, guard = false) { }
    }

    fun sendAddFavoriteCouponRequest() = sendFavorite(true)

    fun sendDeleteFavoriteCouponRequest() = sendFavorite(false)

    private fun sendFavorite(add: Boolean) {
        // Nothing is sent before a coupon has loaded.
        val id = coupon.value?.couponId ?: return
        val key = listOf(NautilusCouponIdInfo(id, exchangeId))
        val type = if (add) CouponRequestType.SET_FAVORITE_COUPON else CouponRequestType.DELETE_FAVORITE_COUPON
        // Added ids go in the first argument and removed ids in the second, with the other left
        // null.
        run(type) { NautilusCoupon.setFavorite(if (add) key else null, if (add) null else key) }
    }

    fun useCoupon(coupon: CouponForView) {
        val original = coupon.original
        // A PRIZE coupon without an exchange id falls through to CommonCouponUseInfo, as does any
        // type other than PRIVATE and FAVORITE_SHOP, null included.
        val info = if (original.couponType == CouponType.PRIZE && original.exchangeId != null) {
            CouponUseInfo.PrizeShopCouponUseInfo(original, original.exchangeId)
        } else when (original.couponType) {
            CouponType.PRIVATE -> CouponUseInfo.PrivateCouponUseInfo(original)
            CouponType.FAVORITE_SHOP -> CouponUseInfo.FavoriteShopCouponUseInfo(original)
            else -> CouponUseInfo.CommonCouponUseInfo(original)
        }
        run(CouponRequestType.USE_COUPON) { NautilusCoupon.use(info, null, null) }
    }

    /**
     * Sends a view log of the shown coupon; failures are only logged.
     */
    fun logCouponView(couponId: Int, browseType: CouponBrowseType, viewDatetime: String = DatetimeUtil.now()) {
        // A log for a coupon other than the one shown, or sent before it loaded, is dropped; the
        // default time is taken when the call is made.
        val shown = coupon.value?.original?.takeIf { it.couponId == couponId } ?: return
        val logType = when (browseType) {
            CouponBrowseType.DETAIL -> CouponLogType.VIEW_COUPON
            CouponBrowseType.TAP_URL -> CouponLogType.TAP_COUPON_URL
        }
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> Plank.de(e) }) {
            NautilusCoupon.sendLogs(listOf(CouponLog(shown, NautilusZonedDateTime(viewDatetime), logType)))
        }
    }

    /**
     * Runs [request], then fetches the coupon again; the outcome goes to [requestResult] under
     * [type]. The refetch reports GET_COMMON_COUPON_LIST.
     */
    private fun run(type: CouponRequestType, guard: Boolean = true, request: suspend () -> Unit) {
        // A guarded request made while loading is refused and reported as WARN under its own type;
        // nothing is queued.
        if (guard && loading.value == true) {
            requestResult.value = RequestResult(type.typeValue, ResultStatus.WARN, "処理中")
            return
        }
        loading.value = true
        requestResult.value = null
        // Switches to GET_COMMON_COUPON_LIST once request() returns, so a failure is reported
        // under the step that failed; e.g. a favorite that succeeds followed by a failed refetch
        // reports SET_FAVORITE_COUPON SUCCEEDED, then GET_COMMON_COUPON_LIST FAILED.
        var failedType = type
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            loading.value = false
            // Carries the message from a server error body when there is one; other failures carry
            // a null message.
            val message = (e as? MaBaasApiInvalidStatusCodeException)?.errorResponse?.errorMessage
            requestResult.value = RequestResult(failedType.typeValue, ResultStatus.FAILED, message, e)
        }) {
            request()
            failedType = CouponRequestType.GET_COMMON_COUPON_LIST
            // fetchCoupon is the only caller passing GET_COMMON_COUPON_LIST, so this step is
            // skipped for it and success is reported once.
            if (type != CouponRequestType.GET_COMMON_COUPON_LIST) {
                requestResult.value = RequestResult(type.typeValue, ResultStatus.SUCCEEDED)
            }
            // A coupon no longer found leaves coupon null.
            coupon.value = fetch()?.let { CouponForView(it) }
            loading.value = false
            requestResult.value = RequestResult(CouponRequestType.GET_COMMON_COUPON_LIST.typeValue, ResultStatus.SUCCEEDED)
        }
    }

    /**
     * Asks the list call of the stored type for one coupon, then still matches the result by id,
     * and for PRIZE also by exchange id; no id or no type gives null.
     */
    private suspend fun fetch() = couponId?.let { id ->
        when (couponType) {
            CouponType.COMMON -> NautilusCoupon.commonCoupons(null, 1, false, listOf(id), null, null, null, null)
            CouponType.PRIVATE -> NautilusCoupon.privateCoupons(null, 1, false, listOf(id), null, null, null, null)
            CouponType.FAVORITE_SHOP -> NautilusCoupon.favoriteShopCoupons(null, 1, false, listOf(id), null, null, null, null)
            CouponType.PRIZE -> NautilusCoupon.prizeCoupons(null, 1, false, null, null, null, null, listOf(NautilusCouponIdInfo(id, exchangeId)))
            null -> emptyList()
        }.firstOrNull { it.couponId == id && (couponType != CouponType.PRIZE || it.exchangeId == exchangeId) }
    }
}
