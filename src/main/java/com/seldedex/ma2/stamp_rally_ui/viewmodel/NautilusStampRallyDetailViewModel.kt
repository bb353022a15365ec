/*
 * Runs the rally detail requests (fetch, check-in and prize exchange) and reports each outcome as
 * one status in requestStatus. Every request first sets Loading, then sets a success or failure
 * status when the SDK answers. Fetch runs in viewModelScope, while check-in and exchange hand
 * listeners to NautilusStamp. checkIn relies on fetchStampRally having stored a rally first. After
 * handling a one-shot result, the screen calls onEventConsumed.
 */
package com.seldedex.ma2.stamp_rally_ui.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.stamp.CheckInResultInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestInfo
import com.seldedex.ma2.stamp.ExchangePrizeRequestTargetPrize
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampCheckInDeviceInfo
import com.seldedex.ma2.stamp.StampCheckInDeviceType
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampPrizeType
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the rally detail requests as one status flow. StateFlow may be set from the listener
 * threads; the screen collects it on the main thread.
 */
internal class NautilusStampRallyDetailViewModel : ViewModel() {

    /**
     * Waiting is the starting value, and OnEventConsumed follows a handled result. Loading marks a
     * request in flight, and each other status names the outcome of one request.
     */
    sealed class StampRallyDetailRequestStatus {
        object Waiting : StampRallyDetailRequestStatus()
        object Loading : StampRallyDetailRequestStatus()
        object SdkUninitialized : StampRallyDetailRequestStatus()
        data class GetDetailSuccess(val stampRally: StampRally) : StampRallyDetailRequestStatus()
        object GetDetailFailedEmpty : StampRallyDetailRequestStatus()
        object GetDetailFailedError : StampRallyDetailRequestStatus()
        data class CheckInSuccess(val prizeList: List<StampPrizeExchangeResult>?) : StampRallyDetailRequestStatus()
        object CheckInFailedInterval : StampRallyDetailRequestStatus()
        object CheckInFailedCodeDetect : StampRallyDetailRequestStatus()
        object CheckInFailedError : StampRallyDetailRequestStatus()
        data class ExchangePrizeSuccess(val exchangeResult: StampPrizeExchangeResult) : StampRallyDetailRequestStatus()
        object ExchangePrizeFailed : StampRallyDetailRequestStatus()
        object OnEventConsumed : StampRallyDetailRequestStatus()
    }

    private val _requestStatus = MutableStateFlow<StampRallyDetailRequestStatus>(StampRallyDetailRequestStatus.Waiting)
    internal val requestStatus: StateFlow<StampRallyDetailRequestStatus> = _requestStatus

    /**
     * The rally of the last successful fetch; check-in needs its id.
     */
    private var stampRally: StampRally? = null

    internal fun fetchStampRally(stampRallyId: Int) {
        // StateFlow drops a value equal to the current one. Setting Loading first lets a repeated
        // outcome, such as two GetDetailFailedError in a row, reach collectors again.
        _requestStatus.value = StampRallyDetailRequestStatus.Loading
        viewModelScope.launch {
            _requestStatus.value = try {
                val rally = NautilusStamp.getStampRallyList(listOf(stampRallyId)).firstOrNull()
                // Stored even when null, so a failed lookup also stops checkIn until a later fetch
                // finds the rally.
                stampRally = rally
                if (rally == null) {
                    StampRallyDetailRequestStatus.GetDetailFailedEmpty
                } else {
                    StampRallyDetailRequestStatus.GetDetailSuccess(rally)
                }
            } catch (e: NautilusUninitializedException) {
                StampRallyDetailRequestStatus.SdkUninitialized
            } catch (e: Exception) {
                Plank.de(e)
                StampRallyDetailRequestStatus.GetDetailFailedError
            }
        }
    }

    /**
     * Checks in to the loaded rally with a scanned code or a location (code empty). Does nothing
     * until a rally has been loaded.
     */
    internal fun checkIn(qrCode: String, location: Location?) {
        // Without a loaded rally it returns before setting Loading, so the status stays as it was
        // and no listener is registered.
        val stampRallyId = stampRally?.stampRallyId ?: return
        _requestStatus.value = StampRallyDetailRequestStatus.Loading
        NautilusStamp.checkIn(
            stampRallyId,
            NautilusStamp.STAMP_TYPE_RALLY,
            StampCheckInDeviceInfo(qrCode, location, StampCheckInDeviceType.QR_CODE),
            object : NautilusStamp.CheckInStampResponseListener {
                // Only the first entry is read. A null or empty result gives
                // CheckInFailedInterval, and a first entry gives CheckInSuccess with that entry's
                // prizeList, which may be null.
                override fun onSuccess(result: List<CheckInResultInfo>?) {
                    // No result means the check point gave no stamp this time.
                    val checkInResultInfo = result?.firstOrNull()
                    _requestStatus.value = if (checkInResultInfo == null) {
                        StampRallyDetailRequestStatus.CheckInFailedInterval
                    } else {
                        StampRallyDetailRequestStatus.CheckInSuccess(checkInResultInfo.prizeList)
                    }
                }

                // API errors and exceptions both map to CheckInFailedError, so the screen cannot
                // tell them apart, and neither error value is kept.
                override fun onApiProcessFailure(error: StampApiError) {
                    _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailedError
                }

                override fun onFailure(exception: Exception) {
                    _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailedError
                }
            }
        )
    }

    /**
     * The code reader could not read a code.
     */
    internal fun onCodeDetectError() {
        // No Loading is set before this status. A second call while CheckInFailedCodeDetect is
        // still current therefore emits nothing new.
        _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailedCodeDetect
    }

    /**
     * No location could be had for a location check-in.
     */
    internal fun onCheckInLocationUnavailable() {
        // Reuses CheckInFailedError, the same status as a failed check-in call.
        _requestStatus.value = StampRallyDetailRequestStatus.CheckInFailedError
    }

    /**
     * Uses the rally passed in, not the one stored by fetchStampRally, and asks for one prize in
     * one request.
     */
    internal fun exchangePrize(stampRally: StampRally, prizeId: Int, prizeType: StampPrizeType) {
        _requestStatus.value = StampRallyDetailRequestStatus.Loading
        NautilusStamp.exchangePrize(
            stampRally,
            listOf(ExchangePrizeRequestInfo(listOf(ExchangePrizeRequestTargetPrize(prizeId, prizeType)))),
            object : NautilusStamp.ExchangePrizeResponseListener {
                override fun onSuccess(result: List<StampPrizeExchangeResult>?) {
                    // The result must contain the requested prize id. For example, asking for
                    // prize 5 and getting back only prize 3 gives ExchangePrizeFailed.
                    val exchangeResult = result?.firstOrNull { it.prizeId == prizeId }
                    _requestStatus.value = if (exchangeResult == null) {
                        StampRallyDetailRequestStatus.ExchangePrizeFailed
                    } else {
                        StampRallyDetailRequestStatus.ExchangePrizeSuccess(exchangeResult)
                    }
                }

                override fun onApiProcessFailure(error: StampApiError) {
                    _requestStatus.value = StampRallyDetailRequestStatus.ExchangePrizeFailed
                }

                override fun onFailure(exception: Exception) {
                    _requestStatus.value = StampRallyDetailRequestStatus.ExchangePrizeFailed
                }
            }
        )
    }

    /**
     * StateFlow hands its current value to every new collector. Replacing a handled result with
     * OnEventConsumed keeps it from being handled twice, for example after the view is recreated.
     */
    internal fun onEventConsumed() {
        _requestStatus.value = StampRallyDetailRequestStatus.OnEventConsumed
    }
}
