/*
 * Holds the lottery detail screen's state as LiveData. fetchLottery loads one lottery and, when it
 * is not completed, starts the draw-interval check; applyLottery draws it. Every request ends in
 * requestResult, tagged with its LotteryRequestType value: SUCCEEDED from the request itself, or
 * FAILED from the shared exception handler. Observers therefore tell the three requests apart by
 * type. Only the mutable holders can be written, and they stay private; the screen sees read-only
 * views.
 */
package com.seldedex.ma2.lottery_ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.view.LotteryForView
import com.seldedex.ma2.lottery_ui.view.LotteryIntervalCheckResultForView
import com.seldedex.ma2.lottery_ui.view.LotteryRequestType
import com.seldedex.ma2.lottery_ui.view.LotteryResultForView
import com.seldedex.ma2.lottery_ui.view.toLotteryForView
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * One lottery of the detail screen: the lottery, whether it may be drawn now, and the draw.
 */
class NautilusLotteryDetailViewModel : ViewModel() {
    private val _lottery = MutableLiveData<LotteryForView>()
    val lottery: LiveData<LotteryForView> = _lottery
    private val _lotteryIntervalCheckResult = MutableLiveData<LotteryIntervalCheckResultForView>()
    val lotteryIntervalCheckResult: LiveData<LotteryIntervalCheckResultForView> = _lotteryIntervalCheckResult
    private val _lotteryResult = MutableLiveData<LotteryResultForView>()
    val lotteryResult: LiveData<LotteryResultForView> = _lotteryResult
    private val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> = _requestResult

    /**
     * Builds one handler per request. An exception thrown in a coroutine launched with it goes to
     * Plank.de and becomes a FAILED RequestResult tagged with [type], carrying the message and the
     * exception. That coroutine's remaining steps do not run.
     */
    private fun handler(type: LotteryRequestType) = CoroutineExceptionHandler { _, e ->
        Plank.de(e)
        _requestResult.value = RequestResult(type.typeValue, ResultStatus.FAILED, e.message, e)
    }

    /**
     * Loads the lottery, then checks the interval. A lottery that is not found reports success
     * with no lottery.
     */
    fun fetchLottery(lotteryId: Int) {
        viewModelScope.launch(handler(LotteryRequestType.GET_LOTTERY_LIST)) {
            // Asks for the list with the id and false, then keeps only the entry whose lotteryId
            // matches. A list without that id counts as not found.
            val found = NautilusLottery.getLotteryList(lotteryId, false).firstOrNull { it.lotteryId == lotteryId }
            if (found == null) {
                _requestResult.value = RequestResult(LotteryRequestType.GET_LOTTERY_LIST.typeValue, ResultStatus.SUCCEEDED)
                return@launch
            }
            _lottery.value = found.toLotteryForView()
            _requestResult.value = RequestResult(LotteryRequestType.GET_LOTTERY_LIST.typeValue, ResultStatus.SUCCEEDED)
            // A completed lottery skips the check, so lotteryIntervalCheckResult is not set for
            // it.
            if (found.completed) return@launch
            // Launched as a separate coroutine in viewModelScope with its own handler. A failure
            // here is reported as CHECK_LOTTERY_INTERVAL after GET_LOTTERY_LIST has already
            // reported success.
            viewModelScope.launch(handler(LotteryRequestType.CHECK_LOTTERY_INTERVAL)) {
                // The result destructures into whether a draw is allowed now and the last draw,
                // whose rank and prize feed the view.
                val (canDraw, last) = NautilusLottery.checkInterval(lotteryId)
                _lotteryIntervalCheckResult.value = LotteryIntervalCheckResultForView(canDraw, last.rank, last.prize)
                _requestResult.value = RequestResult(LotteryRequestType.CHECK_LOTTERY_INTERVAL.typeValue, ResultStatus.SUCCEEDED)
            }
        }
    }

    /** Draws the lottery. */
    fun applyLottery(lotteryId: Int) {
        viewModelScope.launch(handler(LotteryRequestType.APPLY_LOTTERY)) {
            // If executeLottery throws, neither update below runs, and the handler reports
            // APPLY_LOTTERY as FAILED.
            val result = NautilusLottery.executeLottery(lotteryId)
            _lotteryResult.value = LotteryResultForView(result.rank, result.prize)
            _requestResult.value = RequestResult(LotteryRequestType.APPLY_LOTTERY.typeValue, ResultStatus.SUCCEEDED)
        }
    }
}
