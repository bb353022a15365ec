package com.seldedex.ma2.point

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.point.api.PointApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * An error the point API answered with: its date, message, error code (raw and as a constant) and
 * the transaction id.
 */
data class NautilusPointApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
) {
    companion object {
        /**
         * Returns the API error carried by [e], or null when [e] is not a status-code failure with
         * a point API error body (network errors and the like).
         */
        internal fun parse(e: Throwable): NautilusPointApiError? {
            val response = (e as? MaBaasApiInvalidStatusCodeException)?.errorResponse
                as? PointApiCommonErrorResponse ?: return null
            return NautilusPointApiError(
                date = NautilusZonedDateTime(response.date),
                errorMessage = response.errorMessage,
                errorCode = NautilusErrorCode.fromValue(response.errorCode),
                errorCodeString = response.errorCode.toString(),
                pId = response.pId
            )
        }
    }
}
