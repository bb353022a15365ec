/*
 * Drives a coupon detail screen: it loads one coupon, adds or removes it as a favorite, uses it,
 * and sends view logs. fetchCoupon saves the coupon id, type and exchange id, and updateCoupon
 * reads them to turn a callback-based NautilusCoupon list query into a suspend call that posts the
 * match to coupon. The favorite and use requests call MACouponRepository, then run updateCoupon
 * again to refresh. The loading flag blocks overlapping favorite and use requests, and
 * requestResult reports each step by CouponRequestType. fetchCoupon must run first, because until
 * then updateCoupon has no id or type and changes nothing.
 */
package custom.coupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import custom.GarvafenAnpassManager
import custom.repository.MACouponRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * State lives in LiveData and private fields, and every request chain launched here runs in
 * viewModelScope, so clearing the ViewModel cancels work still pending.
 */
class CouponDetailViewModel : ViewModel() {

    companion object {

        /**
         * Message attached to the WARN result that is posted when a request is refused because
         * loading is already true.
         */
        private const val MESSAGE_LOADING = "処理中"

        /**
         * Posts the coupon wrapped in CouponForView, or null when no coupon matched or the query
         * reported an API error, then resumes the waiting updateCoupon call once. Posting before
         * resuming queues the new value before the caller goes on to report success.
         */
        private fun setCouponAndResume(
            model: CouponDetailViewModel,
            continuation: Continuation<Unit>,
            coupon: Coupon?
        ) {
            model.coupon.postValue(coupon?.let { CouponForView(it) })
            continuation.resume(Unit)
        }

    }

    /**
     * True from the start of a request chain until its last step, or its failure handler, posts
     * false; the favorite and use requests refuse to start while it is true.
     */
    val loading = MutableLiveData(false)

    /**
     * Reset to null at the start of each request so observers see only the current outcome; one
     * request can post several results in order, such as SET_FAVORITE_COUPON and then
     * GET_COMMON_COUPON_LIST.
     */
    val requestResult = MutableLiveData<RequestResult?>(null)

    /**
     * Null while a fetch is in progress, after an API-level error, or when the response has no
     * matching coupon.
     */
    val coupon = MutableLiveData<CouponForView?>()

    /**
     * Set by fetchCoupon and read by updateCoupon; while it is null, updateCoupon returns without
     * querying.
     */
    private var couponId: Int? = null

    private var couponType: CouponType? = null

    /**
     * Prize coupons are looked up by exchange id, and the favorite requests also send it; for
     * other coupon types it may stay null.
     */
    internal var exchangeId: Int? = null

    /**
     * Written with setValue in checkLoginStatus and exposed read-only through isLogin.
     */
    private var _isLogin = MutableLiveData(false)

    val isLogin: LiveData<Boolean>
        get() = _isLogin

    /**
     * Adds the shown coupon to favorites, then refreshes it. Returns silently when no coupon is
     * loaded, and posts WARN instead of starting when loading is true.
     */
    fun sendAddFavoriteCouponRequest() {
        // クーポンが取得できていない場合は処理を行わない
        val couponId = coupon.value?.couponId ?: return

        // ローディング中は中断する
        if (true == loading.value) {
            Plank.dd("abort")
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.SET_FAVORITE_COUPON.typeValue,
                    status = ResultStatus.WARN,
                    message = MESSAGE_LOADING
                )
            )
            return
        }

        // Marks the chain as busy and clears the previous result before any coroutine starts.
        loading.postValue(true)
        requestResult.postValue(null)

        // Handles a failed add-favorite step: clears loading and posts FAILED with the exception
        // message.
        val exceptionHandlerAddFavorite = CoroutineExceptionHandler { _, throwable ->
            Plank.de("addFavorite failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.SET_FAVORITE_COUPON.typeValue,
                    status = ResultStatus.FAILED,
                    message = throwable.message
                )
            )
        }

        // Handles a failed refresh; it reports under GET_COMMON_COUPON_LIST with no message,
        // whatever the coupon type.
        val exceptionHandlerUpdateCoupon = CoroutineExceptionHandler { _, throwable ->
            Plank.de("updateCoupon failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                    status = ResultStatus.FAILED
                )
            )
        }

        // Only this root coroutine's handler receives its children's failures: if the repository
        // call below throws, the child fails and cancels this coroutine, so the success result is
        // never posted and exceptionHandlerAddFavorite reports FAILED.
        viewModelScope.launch(exceptionHandlerAddFavorite) {
            Plank.dd("addFavorite start")

            // The handler passed to this child is not consulted, because a child hands its
            // exception to its parent.
            launch(exceptionHandlerAddFavorite) {
                val couponIdInfo = NautilusCouponIdInfo(
                    couponId = couponId,
                    exchangeId = exchangeId
                )
                MACouponRepository.addFavoriteCoupon(couponIdInfo)
            }.also {
                // join waits for the repository call; reaching the next statement means the call
                // completed without throwing.
                it.join()

                // お気に入り追加結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.SET_FAVORITE_COUPON.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("addFavorite end")

            Plank.dd("updateCoupon start")

            // Launched on viewModelScope rather than as a child, so a failed refresh goes to
            // exceptionHandlerUpdateCoupon and neither cancels this coroutine nor withdraws the
            // favorite result already posted.
            viewModelScope.launch(exceptionHandlerUpdateCoupon) {
                updateCoupon()
            }.also {
                it.join()
                // A job that failed also reports isCancelled, so a failed refresh returns here and
                // leaves the update handler's FAILED result and cleared loading flag in place.
                if (it.isCancelled) return@launch

                // クーポン更新結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("updateCoupon end")

            // Reached only when both steps succeeded; every failure path clears loading in its
            // handler instead.
            loading.postValue(false)


        }
    }

    /**
     * Mirrors sendAddFavoriteCouponRequest with deleteFavoriteCoupon and DELETE_FAVORITE_COUPON:
     * no loaded coupon means no request, a busy flag yields WARN, and the refresh runs only after
     * removal succeeds.
     */
    fun sendDeleteFavoriteCouponRequest() {
        // クーポンが取得できていない場合は処理を行わない
        val couponId = coupon.value?.couponId ?: return

        // ローディング中は中断する
        if (true == loading.value) {
            Plank.dd("abort")
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.DELETE_FAVORITE_COUPON.typeValue,
                    status = ResultStatus.WARN,
                    message = MESSAGE_LOADING
                )
            )
            return
        }

        loading.postValue(true)
        requestResult.postValue(null)

        val exceptionHandlerDeleteFavorite = CoroutineExceptionHandler { _, throwable ->
            Plank.de("deleteFavorite failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.DELETE_FAVORITE_COUPON.typeValue,
                    status = ResultStatus.FAILED,
                    message = throwable.message
                )
            )
        }

        val exceptionHandlerUpdateCoupon = CoroutineExceptionHandler { _, throwable ->
            Plank.de("updateCoupon failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                    status = ResultStatus.FAILED
                )
            )
        }

        // As in the add path, a failure in the child below cancels this coroutine,
        // exceptionHandlerDeleteFavorite reports it, and the refresh is skipped.
        viewModelScope.launch(exceptionHandlerDeleteFavorite) {
            Plank.dd("deleteFavorite start")

            launch(exceptionHandlerDeleteFavorite) {
                val couponIdInfo = NautilusCouponIdInfo(
                    couponId = couponId,
                    exchangeId = exchangeId
                )
                MACouponRepository.deleteFavoriteCoupon(couponIdInfo)
            }.also {
                it.join()

                // お気に入り解除結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.DELETE_FAVORITE_COUPON.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("deleteFavorite end")

            Plank.dd("updateCoupon start")

            viewModelScope.launch(exceptionHandlerUpdateCoupon) {
                updateCoupon()
            }.also {
                it.join()
                // Failed or cancelled refresh: the update handler has already posted FAILED and
                // cleared loading.
                if (it.isCancelled) return@launch

                // クーポン更新結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("updateCoupon end")

            loading.postValue(false)
        }
    }

    /**
     * Uses a coupon through MACouponRepository.useCouponForCustom, passing optionParams on
     * unchanged, then refreshes the shown coupon. Unlike the favorite requests it needs no loaded
     * coupon, only a false loading flag.
     */
    fun useCoupon(
        couponUseInfo: CouponUseInfo,
        optionParams: Map<String, String>? = null
    ) {
        // ローディング中は中断する
        if (true == loading.value) {
            Plank.dd("abort")
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.USE_COUPON.typeValue,
                    status = ResultStatus.WARN,
                    message = MESSAGE_LOADING
                )
            )
            return
        }
        // ローディング開始
        loading.postValue(true)
        requestResult.postValue(null)

        // For a MaBaasApiInvalidStatusCodeException the FAILED message comes from the server's
        // error response; for any other exception it is null, while the favorite handlers use
        // throwable.message.
        val exceptionHandlerUseCoupon = CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)
            // ローディング完了
            loading.postValue(false)
            // 失敗結果を伝達
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.USE_COUPON.typeValue,
                    status = ResultStatus.FAILED,
                    // 異常ステータスの場合はエラーレスポンスからエラーメッセージを取得
                    message = (throwable as? MaBaasApiInvalidStatusCodeException)?.errorResponse?.errorMessage
                )
            )
        }

        val exceptionHandlerUpdateCoupon = CoroutineExceptionHandler { _, throwable ->
            Plank.de("updateCoupon failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                    status = ResultStatus.FAILED
                )
            )
        }

        viewModelScope.launch(exceptionHandlerUseCoupon) {
            Plank.dd("useCoupon start")

            // This child has no handler of its own; its failure cancels the parent and reaches
            // exceptionHandlerUseCoupon.
            launch {
                MACouponRepository.useCouponForCustom(couponUseInfo, optionParams)
            }.also {
                it.join()
                // クーポン利用結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.USE_COUPON.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("useCoupon end")
            Plank.dd("updateCoupon start")

            // A separate root coroutine, so a refresh failure is reported under
            // GET_COMMON_COUPON_LIST while the USE_COUPON success already posted stays.
            viewModelScope.launch(exceptionHandlerUpdateCoupon) {
                // クーポン取得
                updateCoupon()
            }.also {
                it.join()
                if (it.isCancelled) return@launch

                // クーポン更新結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
            }

            Plank.dd("updateCoupon end")
            // ローディング完了
            loading.postValue(false)
        }
    }

    /**
     * Starts showing a coupon: saves the parameters that later refreshes reuse, clears the current
     * coupon and queries it. It does not check loading, so it can start while another request is
     * running.
     */
    fun fetchCoupon(couponId: Int, couponType: CouponType, exchangeId: Int?) {
        // 更新リクエストに必要なパラメータは保存する
        this.couponId = couponId
        this.couponType = couponType
        this.exchangeId = exchangeId

        // Clearing first means a failed fetch leaves no coupon shown, even though updateCoupon
        // leaves the value alone on onFailure.
        coupon.postValue(null)

        loading.postValue(true)
        requestResult.postValue(null)

        // Posts FAILED with both the message and the throwable itself, passed by position, so
        // observers can inspect the cause.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Plank.de("fetchCoupon failed", throwable)
            loading.postValue(false)
            requestResult.postValue(
                RequestResult(
                    requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                    ResultStatus.FAILED,
                    throwable.message,
                    throwable
                )
            )
        }

        viewModelScope.launch(exceptionHandler) {
            Plank.dd("fetchCoupon start")

            // A failure here cancels the parent, so neither the success result nor loading false
            // below is posted; the handler clears loading and reports FAILED instead.
            launch {
                updateCoupon()
            }.also {
                it.join()
                // クーポン更新結果を伝達
                requestResult.postValue(
                    RequestResult(
                        requestType = CouponRequestType.GET_COMMON_COUPON_LIST.typeValue,
                        status = ResultStatus.SUCCEEDED
                    )
                )
                Plank.dd("fetchCoupon flagFavorite:" + coupon.value?.flagFavorite)
            }

            loading.postValue(false)

            Plank.dd("fetchCoupon end")
        }
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so callers must invoke this
     * there.
     */
    fun checkLoginStatus() {
        _isLogin.value = GarvafenAnpassManager.getInstance().isLogin()
    }

    /**
     * Wraps one NautilusCoupon list query in suspendCoroutine: the listener resumes the
     * continuation once, either with Unit after posting the result or with the exception from
     * onFailure, which then reaches the launching coroutine's handler. Without a saved id or type,
     * or for a coupon type not handled below, it resumes at once and leaves coupon unchanged.
     */
    internal suspend fun updateCoupon() = suspendCoroutine<Unit> { continuation ->
        val couponId = couponId ?: run {
            continuation.resume(Unit)
            return@suspendCoroutine
        }
        val couponType = couponType ?: run {
            continuation.resume(Unit)
            return@suspendCoroutine
        }
        // Copied to a local, like couponId and couponType, so the listeners compare against the
        // values captured at call time even if fetchCoupon replaces the fields meanwhile.
        val exchangeId = exchangeId

        // Each branch asks only for the saved coupon yet still filters the response, so a list
        // with no matching entry posts null; for example, with couponId 42 a response of coupons 7
        // and 42 shows 42, and a response of only 7 clears the coupon.
        when (couponType) {
            CouponType.COMMON -> {
                NautilusCoupon.getCommonCouponList(
                    null,
                    1,
                    false,
                    listOf(couponId),
                    null,
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        // An API-level failure clears the coupon and completes normally, so
                        // callers go on to post SUCCEEDED even though no coupon is shown.
                        override fun onApiProcessFailure(error: CouponApiError) {
                            Plank.d("[getCommonCouponList] onApiProcessFailure :$error")

                            // 取得失敗の場合は既存クーポンのクリア
                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = null
                            )
                        }

                        // Resumes with the exception and keeps whatever coupon is already posted.
                        override fun onFailure(exception: Exception) {
                            Plank.d("[getCommonCouponList] onFailure :$exception")

                            // クーポン情報は更新しない
                            continuation.resumeWithException(exception)
                        }

                        override fun onSuccess(result: List<Coupon>) {
                            Plank.d("[getCommonCouponList] onSuccess :$result")

                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = result.firstOrNull {
                                    it.couponId == couponId
                                }
                            )
                        }
                    }
                )
            }
            CouponType.PRIZE -> {
                // Prize coupons are requested by a NautilusCouponIdInfo pair of coupon id and
                // exchange id, with an empty coupon-id list, and matched by exchange id rather
                // than coupon id.
                NautilusCoupon.getPrizeCouponList(
                    null,
                    1,
                    false,
                    emptyList(),
                    null,
                    null,
                    null,
                    listOf(
                        NautilusCouponIdInfo(
                            couponId = couponId,
                            exchangeId = exchangeId
                        )
                    ),
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onApiProcessFailure(error: CouponApiError) {
                            Plank.d("[getPrizeCouponList] onApiProcessFailure :$error")

                            // 取得失敗の場合は既存クーポンのクリア
                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = null
                            )
                        }

                        override fun onFailure(exception: Exception) {
                            Plank.d("[getPrizeCouponList] onFailure :$exception")

                            // クーポン情報は更新しない
                            continuation.resumeWithException(exception)
                        }

                        override fun onSuccess(result: List<Coupon>) {
                            Plank.d("[getPrizeCouponList] onSuccess :$result")

                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = result.firstOrNull {
                                    it.exchangeId == exchangeId
                                }
                            )
                        }
                    }
                )
            }
            CouponType.PRIVATE -> {
                NautilusCoupon.getPrivateCouponList(
                    null,
                    1,
                    false,
                    listOf(couponId),
                    null,
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onApiProcessFailure(error: CouponApiError) {
                            Plank.d("[getPrivateCouponList] onApiProcessFailure :$error")

                            // 取得失敗の場合は既存クーポンのクリア
                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = null
                            )
                        }

                        override fun onFailure(exception: Exception) {
                            Plank.d("[getPrivateCouponList] onFailure :$exception")

                            // クーポン情報は更新しない
                            continuation.resumeWithException(exception)
                        }

                        override fun onSuccess(result: List<Coupon>) {
                            Plank.d("[getPrivateCouponList] onSuccess :$result")

                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = result.firstOrNull {
                                    it.couponId == couponId
                                }
                            )
                        }
                    }
                )
            }
            CouponType.FAVORITE_SHOP -> {
                // Favorite-shop coupons pass the coupon id list followed by an empty list;
                // matching is by coupon id, as for common and private coupons.
                NautilusCoupon.getFavoriteShopCouponList(
                    null,
                    1,
                    false,
                    listOf(couponId),
                    emptyList(),
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onApiProcessFailure(error: CouponApiError) {
                            Plank.d("[getFavoriteShopCouponList] onApiProcessFailure :$error")

                            // 取得失敗の場合は既存クーポンのクリア
                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = null
                            )
                        }

                        override fun onFailure(exception: Exception) {
                            Plank.d("[getFavoriteShopCouponList] onFailure :$exception")

                            // クーポン情報は更新しない
                            continuation.resumeWithException(exception)
                        }

                        override fun onSuccess(result: List<Coupon>) {
                            Plank.d("[getFavoriteShopCouponList] onSuccess :$result")

                            setCouponAndResume(
                                model = this@CouponDetailViewModel,
                                continuation = continuation,
                                coupon = result.firstOrNull {
                                    it.couponId == couponId
                                }
                            )
                        }
                    }
                )
            }
            else -> continuation.resume(Unit)
        }
    }

    /**
     * Sends a view log for the given coupon through MACouponRepository.sendCouponLog without
     * touching loading or requestResult. The default timestamp is evaluated at each call, so
     * leaving it out logs the current time as converted by DatetimeUtil.
     */
    fun logCouponViewCustom(
        couponForView: CouponForView,
        couponLogType: CouponLogType,
        viewDatetime: NautilusZonedDateTime = DatetimeUtil.convertNautilusZonedDateTime(DatetimeUtil.now())
    ) {
        // Built from the CouponForView's original field rather than from the wrapper itself.
        val log = CouponLog(
            couponForView.original,
            viewDatetime,
            couponLogType
        )
        MACouponRepository.sendCouponLog(log)
    }
}
