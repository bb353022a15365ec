package com.seldedex.ma2.stamp_ui.viewmodel

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.seldedex.ma2.stamp.CheckInResultInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestTargetPrize
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampPrizeType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus

internal class NautilusStampCardDetailViewModel : ViewModel() {
    /**
     * The flag represents loading state for stamp card detail information or request the check-in
     */
    internal val loading = MutableLiveData(false)

    /**
     * The result of the request for stamp card detail information or to performing check-in
     *
     * result = null default condition, request start, reset request result
     * result != null state is wait for displaying request result
     */
    internal val requestResult = MutableLiveData<RequestResult?>(null)

    /**
     * Result if check-in has been performed and the prize list obtained by the check-in
     *
     * result = null default condition
     * result.first = true after a successful check-in, pair.second come from result.prizeList
     */
    internal val checkInPrizeInfo = MutableLiveData<Pair<Boolean, List<StampPrizeExchangeResult>?>?>(null)

    /**
     * The result of the request for stamp prize exchange
     *
     * result = null default condition
     */
    internal val exchangedPrizeInfo = MutableLiveData<Result<StampPrizeExchangeResult>?>(null)

    /**
     * Data representing a single stamp card
     */
    internal val stampCard = MutableLiveData<StampCard>()

    /**
     * Fetch the single stamp card.
     * If successful, the process result will be notified via LiveData.
     *
     * @param[stampCardId] ID of the stamp card to fetch
     */
    internal fun fetchStampCard(
        stampCardId: Int
    ) {
        // Clear any earlier result before starting, so a stale result is not shown again for this
        // request.
        loading.postValue(true)
        requestResult.postValue(null)

        try {
            NautilusStamp.getStampCardList(
                listOf(stampCardId),
                object : NautilusStamp.StampCardListResponseListener {
                    override fun onSuccess(result: List<StampCard>) {
                        // An empty list means the requested card was not returned; treat it as a
                        // failure so loading is cleared and no card is posted.
                        if (result.isEmpty()) {
                            executeFailure(
                                NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                                NautilusStampCardDetailDataEmptyException()
                            )
                            return
                        }

                        stampCard.postValue(result.first())

                        requestResult.postValue(
                            RequestResult(
                                NautilusStampCardRequestType.GET_STAMP_CARD_LIST.typeValue,
                                ResultStatus.SUCCEEDED
                            )
                        )
                        loading.postValue(false)
                    }

                    override fun onApiProcessFailure(error: StampApiError) {
                        executeFailure(
                            NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                            error
                        )
                    }

                    override fun onFailure(exception: Exception) {
                        // Passing null picks the Exception? overload, so the failed result carries
                        // neither a message nor an exception.
                        executeFailure(
                            NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                            null
                        )
                    }
                }
            )
        } catch (e: Exception) {
            // Covers exceptions thrown synchronously by the call itself rather than reported
            // through the listener.
            executeFailure(
                NautilusStampCardRequestType.GET_STAMP_CARD_LIST,
                e
            )
            return
        }
    }

    /**
     * Check in to the stamp card and grant the stamp
     * If successful, the process result will be notified via LiveData.
     * @param qrCode Scanned QR code
     * @param location Executing position where user perform
     */
    internal fun checkIn(
        qrCode: String,
        location: Location?
    ) {
        // Does nothing until fetchStampCard has posted a card, since check-in needs its
        // stampCardId.
        stampCard.value?.let {
            val stampCardId = it.stampCardId

            try {
                NautilusStampCardUI.checkIn(
                    stampCardId,
                    qrCode,
                    location,
                    object : NautilusStamp.CheckInStampResponseListener {
                        override fun onSuccess(result: List<CheckInResultInfo>?) {
                            val checkInResultInfo = result?.firstOrNull()

                            // A null or empty result list counts as a failed check-in and is
                            // reported with NautilusStampCardCheckInIntervalFailedException.
                            if (checkInResultInfo == null) {
                                executeFailure(
                                    NautilusStampCardRequestType.CHECK_IN,
                                    NautilusStampCardCheckInIntervalFailedException()
                                )
                                return
                            }

                            // The listener runs on a background thread, so both results are
                            // posted; observers see the prize info before the SUCCEEDED result.
                            checkInPrizeInfo.postValue(true to checkInResultInfo.prizeList)

                            requestResult.postValue(
                                RequestResult(
                                    NautilusStampCardRequestType.CHECK_IN.typeValue,
                                    ResultStatus.SUCCEEDED
                                )
                            )
                        }

                        override fun onApiProcessFailure(error: StampApiError) {
                            // Display default error when user can't check in in case of network warning or error from API response

                            executeFailure(
                                NautilusStampCardRequestType.CHECK_IN,
                                error
                            )
                        }

                        override fun onFailure(exception: Exception) {
                            executeFailure(
                                NautilusStampCardRequestType.CHECK_IN,
                                null
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                executeFailure(
                    NautilusStampCardRequestType.CHECK_IN,
                    e
                )
                return
            }
        }
    }

    /**
     * Reports only through exchangedPrizeInfo and leaves loading and requestResult unchanged.
     */
    internal fun exchangePrize(
        stampCard: StampCard,
        prizeId: Int,
        prizeType: StampPrizeType
    ) {
        // One request entry holding one target prize.
        val exchangePrizeRequestInfoList = listOf(
            ExchangePrizeRequestInfo(
                listOf(
                    ExchangePrizeRequestTargetPrize(
                        prizeId,
                        prizeType
                    )
                )
            )
        )

        NautilusStamp.exchangePrize(
            stampCard,
            exchangePrizeRequestInfoList,
            object : NautilusStamp.ExchangePrizeResponseListener {
                override fun onSuccess(result: List<StampPrizeExchangeResult>?) {
                    // A null result throws NullPointerException and no prize matching prizeId
                    // throws NoSuchElementException; runCatching turns both into Result.failure.
                    exchangedPrizeInfo.postValue(runCatching {
                        result!!.first {
                            it.prizeId == prizeId
                        }
                    })
                }

                override fun onApiProcessFailure(error: StampApiError) {
                    // Wraps the API error so it fits the same Result type as exceptions, keeping
                    // only its message.
                    exchangedPrizeInfo.postValue(Result.failure(RuntimeException(error.errorMessage)))
                }

                override fun onFailure(exception: Exception) {
                    exchangedPrizeInfo.postValue(Result.failure(exception))
                }
            }
        )
    }

    /**
     * Overload for API errors; the failed result carries the API message and no exception.
     */
    private fun executeFailure(
        type: NautilusStampCardRequestType,
        error: StampApiError
    ) {
        loading.postValue(false)
        requestResult.postValue(
            RequestResult(
                type.typeValue,
                ResultStatus.FAILED,
                error.errorMessage,
                null
            )
        )
    }

    /**
     * Overload for exceptions or null; message and exception are both taken from the argument.
     */
    private fun executeFailure(
        type: NautilusStampCardRequestType,
        exception: Exception?
    ) {
        loading.postValue(false)
        requestResult.postValue(
            RequestResult(
                type.typeValue,
                ResultStatus.FAILED,
                exception?.message,
                exception
            )
        )
    }
}
