package com.seldedex.ma2.tools.livedata

enum class ResultStatus {
    SUCCEEDED,
    WARN,
    FAILED
}

/**
 * The outcome of one request a view model ran, posted to its observers.
 *
 * @param requestType the caller's request type value
 */
data class RequestResult(
    val requestType: Int,
    val status: ResultStatus,
    val message: String? = null,
    val throwable: Throwable? = null
)
