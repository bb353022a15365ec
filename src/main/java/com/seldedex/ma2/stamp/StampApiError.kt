/*
 * Converts a thrown failure into a StampApiError when it is a MaBaasApiInvalidStatusCodeException
 * carrying a StampApiCommonErrorResponse. NautilusStamp's launch uses a non-null result to choose
 * onApiProcessFailure.
 */
package com.seldedex.ma2.stamp

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.stamp.api.StampApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * An error information from stamp API.
 */
data class StampApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * @return [StampApiError] if [error] is [MaBaasApiInvalidStatusCodeException] holding a stamp API error body
         */
        fun parse(error: Throwable): StampApiError? {
            if (error !is MaBaasApiInvalidStatusCodeException) {
                return null
            }
            // The safe cast yields null when the wrapped response is not a stamp error body, which
            // sends the failure to onFailure instead; errorCode goes through
            // NautilusErrorCode.fromValue.
            return (error.errorResponse as? StampApiCommonErrorResponse)?.let {
                StampApiError(
                    date = NautilusZonedDateTime(it.date),
                    errorMessage = it.errorMessage,
                    errorCode = NautilusErrorCode.fromValue(it.errorCode),
                    pId = it.pId
                )
            }
        }
    }
}
