/*
 * Wraps the callback-based NautilusCoupon API so the rest of the app can call it as suspend
 * functions or as fire-and-forget calls. fetchTopCoupon runs four coupon list requests at the same
 * time on the IO dispatcher, turns each failure into an empty list, and joins the results. The
 * favorite add and delete calls share one helper; that helper and useCouponForCustom return
 * normally on an API-process failure and throw only when the listener reports an exception.
 * sendCouponLog and publishCouponInNeeded return at once and only log the outcome, and the publish
 * path keeps its once-only state in PreferencesManager.
 */
package custom.repository

import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.tools.logging.Plank

import custom.utils.MA1MigrationHelper
import custom.utils.MALoginStatusManager
import custom.utils.PreferencesManager
import custom.utils.extensions.resumeIfActive

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

object MACouponRepository {

  /**
   * Returns common, private, favorite-shop and prize coupons joined in that fixed order, with no
   * re-sorting or deduplication across groups. For example, if common yields 3, private fails,
   * favorite yields 2 and prize yields 1, the result has 6 items: the 3 common ones first and the
   * prize one last.
   */
  suspend fun fetchTopCoupon(): List<Coupon>  {

      // The same two keys go to all four requests: sort number descending, then publish start
      // date-time descending, passed in that order.
      val sortKey = listOf(
          CouponSortKey(
              keyName = CouponSortKey.KeyName.SORT_NUMBER,
              order = CouponSortKey.Order.DESCENDING
          ),
          CouponSortKey(
              keyName = CouponSortKey.KeyName.PUBLISH_START_DATE_TIME,
              order = CouponSortKey.Order.DESCENDING
          )
      )

      // These are assigned inside the withContext block and read only after it returns, so each
      // one is initialized before it is awaited.
      lateinit var commonCouponDeferred: Deferred<List<Coupon>>
      lateinit var privateCouponDeferred: Deferred<List<Coupon>>
      lateinit var favoriteCouponDeferred: Deferred<List<Coupon>>
      lateinit var prizeCouponDeferred: Deferred<List<Coupon>>

      // 4 種類のクーポン一覧を並行して取得する
      withContext(Dispatchers.IO) {
          commonCouponDeferred = async {
              // Every listener path resumes with a list, so one failed request gives an empty
              // group instead of an exception that would cancel the other three fetches.
              suspendCancellableCoroutine<List<Coupon>> { cont ->
                  NautilusCoupon.getCommonCouponList(null, 10, false, null, null, null, sortKey, null, object:NautilusCoupon.CouponListResponseListener{
                      override fun onApiProcessFailure(error: CouponApiError) {
                          Plank.d("[fetchTopCoupon] onApiProcessFailure :" + error)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onFailure(exception: Exception) {
                          Plank.d("[fetchTopCoupon] onFailure :" + exception)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onSuccess(result: List<Coupon>) {
                          Plank.d("[fetchTopCoupon] onSuccess :" + result)
                          cont.resumeIfActive(result)
                      }
                  })
              }
          }

          privateCouponDeferred = async {
              // Same pattern as the common list, but for private coupons.
              suspendCancellableCoroutine<List<Coupon>> { cont ->
                  NautilusCoupon.getPrivateCouponList(null, 10, false, null, null, null, sortKey, null, object:NautilusCoupon.CouponListResponseListener{
                      override fun onApiProcessFailure(error: CouponApiError) {
                          Plank.d("[fetchTopCoupon] onApiProcessFailure :" + error)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onFailure(exception: Exception) {
                          Plank.d("[fetchTopCoupon] onFailure :" + exception)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onSuccess(result: List<Coupon>) {
                          Plank.d("[fetchTopCoupon] onSuccess :" + result)
                          cont.resumeIfActive(result)
                      }
                  })
              }
          }

          favoriteCouponDeferred = async {
              // Same pattern, for coupons of favorite shops.
              suspendCancellableCoroutine<List<Coupon>> { cont ->
                  NautilusCoupon.getFavoriteShopCouponList(null, 10, false, null, null, null, sortKey, null, object:NautilusCoupon.CouponListResponseListener{
                      override fun onApiProcessFailure(error: CouponApiError) {
                          Plank.d("[fetchTopCoupon] onApiProcessFailure :" + error)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onFailure(exception: Exception) {
                          Plank.d("[fetchTopCoupon] onFailure :" + exception)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onSuccess(result: List<Coupon>) {
                          Plank.d("[fetchTopCoupon] onSuccess :" + result)
                          cont.resumeIfActive(result)
                      }
                  })
              }
          }

          prizeCouponDeferred = async {
              // Same pattern, for prize coupons; the argument list here puts sortKey in a
              // different position from the other three calls.
              suspendCancellableCoroutine<List<Coupon>> { cont ->
                  NautilusCoupon.getPrizeCouponList(null, 10, false, null, null, sortKey, null, null, object:NautilusCoupon.CouponListResponseListener{
                      override fun onApiProcessFailure(error: CouponApiError) {
                          Plank.d("[fetchTopCoupon] onApiProcessFailure :" + error)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onFailure(exception: Exception) {
                          Plank.d("[fetchTopCoupon] onFailure :" + exception)
                          cont.resumeIfActive(listOf())
                      }

                      override fun onSuccess(result: List<Coupon>) {
                          Plank.d("[fetchTopCoupon] onSuccess :" + result)
                          cont.resumeIfActive(result)
                      }
                  })
              }
          }
      }

      // withContext does not return until its child async blocks finish, so these awaits only
      // collect values that are already done.
      return commonCouponDeferred.await() + privateCouponDeferred.await() + favoriteCouponDeferred.await() + prizeCouponDeferred.await()
  }

    /** お気に入りクーポンを追加します。 */
    suspend fun addFavoriteCoupon(couponIdInfo: NautilusCouponIdInfo) {
       // The delete list is null, so only an addition is sent.
       updateFavorite(listOf(couponIdInfo), null)
    }

    /** お気に入りクーポンを削除します。 */
    suspend fun deleteFavoriteCoupon(couponIdInfo: NautilusCouponIdInfo) {
        // The add list is null, so only a deletion is sent.
        updateFavorite(null, listOf(couponIdInfo))
    }

    /** お気に入りクーポンを追加・削除します。 */
    private suspend fun updateFavorite(addList: List<NautilusCouponIdInfo>?, deleteList: List<NautilusCouponIdInfo>?) {
        // Uses the non-cancellable suspendCoroutine, so the caller waits for the listener even if
        // its own coroutine is cancelled. An API-process failure resumes just like success, so
        // callers cannot tell the two apart.
        suspendCoroutine<Unit> { cont ->
            NautilusCoupon.updateFavorite(
                addKeys = addList,
                deleteKeys = deleteList,
                listener = object : NautilusCoupon.UpdateFavoriteResponseListener {
                    override fun onSuccess(result: Unit) {
                        Plank.d("[updateFavorite] onSuccess")
                        cont.resume(result)
                    }

                    override fun onApiProcessFailure(error: CouponApiError) {
                        Plank.d("[updateFavorite] onApiProcessFailure:${error}")
                        cont.resume(Unit)
                    }

                    override fun onFailure(exception: Exception) {
                        Plank.e("[updateFavorite] onFailure:${exception}")
                        // Only this path reaches the caller of addFavoriteCoupon or
                        // deleteFavoriteCoupon as a thrown exception.
                        cont.resumeWithException(exception)
                    }
                }
            )
        }
    }

    /**
     * クーポンの内容を使用済みにします。
     *
     * @param couponUseInfo 使用するクーポンの情報
     * @param optionalParams クーポン使用時の追加パラメータ
     */
    suspend fun useCouponForCustom(
        couponUseInfo: CouponUseInfo,
        optionalParams: Map<String, String>?,
    ) {
        // Same resume rules as updateFavorite: an API-process failure ends normally, while
        // onFailure rethrows the exception to the caller. The lbl value is always sent as null.
        suspendCoroutine<Unit> { cont ->
            NautilusCoupon.useCoupon(
                couponUseInfo = couponUseInfo,
                lblValue = null,
                params = optionalParams,
                listener = object : NautilusCoupon.UseCouponResponseListener {
                    override fun onSuccess(result: Unit) {
                        Plank.e("[useCouponForCustom] onSuccess")
                        cont.resume(result)
                    }

                    override fun onApiProcessFailure(error: CouponApiError) {
                        Plank.d("[useCouponForCustom] onApiProcessFailure:${error}")
                        cont.resume(Unit)
                    }

                    override fun onFailure(exception: Exception) {
                        Plank.e("[useCouponForCustom] onFailure:${exception}")
                        cont.resumeWithException(exception)
                    }
                },
            )
        }
    }


    /** クーポンログを送信します(1 つのみ送信） */
    fun sendCouponLog(couponLog: CouponLog) {
        // Fire-and-forget: it returns before the response arrives, and the single log is wrapped
        // in a one-element list for the batch API.
        NautilusCoupon.sendCouponLog(
            couponLogList = listOf(couponLog),
            listener = object : NautilusCoupon.SendCouponLogResponseListener {
                override fun onSuccess(result: Unit) {
                    Plank.d("[sendCouponLog] onSuccess")
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    Plank.d("[sendCouponLog] onApiProcessFailure:${error}")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[sendCouponLog] onFailure:${exception}")
                }
            }
        )
    }

    /** 初回会員登録タイミングのクーポンを発行 */
    fun publishCouponInNeeded() {
        // The checks run in a fixed order: login, then the stored published flag, then login-log
        // migration. The first one that fails stops the call without publishing.
        if(MALoginStatusManager.isServerStatusToLogin.not()) {
            Plank.d("[publishCoupon] not login")
            return
        }

        // The flag is written only after a successful publish, so a failed attempt is tried again
        // on the next call.
        if(PreferencesManager.isPublishedCoupon()) {
            Plank.d("[publishCoupon] already published")
            return
        }

        // If migration is not finished, the method starts it and returns without publishing, so a
        // later call is needed to publish the coupon.
        if(MA1MigrationHelper.isCompleteMigrateLoginLog().not()) {
            Plank.d("[publishCoupon] not complete migrate login log")
            MA1MigrationHelper.execMigrateLoginLogIfNeeded()
            return
        }

        // Requests prize coupons for the initial member registration trigger.
        NautilusCoupon.publishPrizeCoupon(
            trigger = CouponPublishTrigger.CouponPublishTriggerInitialMemberRegistration(),
            listener = object : NautilusCoupon.PublishCouponResponseListener {
                override fun onSuccess(result: List<PrizeCoupon>) {
                    Plank.d("[publishCoupon] result:${result.size}")
                    // This is the only place that marks publication as done; failures below only
                    // log.
                    PreferencesManager.setPublishedCoupon()
                }

                override fun onApiProcessFailure(error: CouponApiError) {
                    Plank.d("[publishCoupon] onApiProcessFailure:${error}")
                }

                override fun onFailure(exception: Exception) {
                    Plank.e("[publishCoupon] onFailure:${exception}")
                }
            }
        )
    }
}
