/*
 * Turns a failed identify call into a value. Only a MaBaasApiInvalidStatusCodeException whose
 * errorResponse is an IdentifyApiCommonErrorResponse yields an error. Its date is wrapped, its
 * code is mapped through NautilusErrorCode.fromValue, and its pId is kept.
 */
package com.seldedex.ma2.identify

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.api.IdentifyApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/** An error the identify API answered with. */
data class IdentifyApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    /**
     * Any other throwable, or such an exception without an identify body, gives null, so callers
     * fall back to a generic failure.
     */
    companion object {
        /** Null unless [error] carries an identify error body. */
        fun parse(error: Throwable): IdentifyApiError? =
            ((error as? MaBaasApiInvalidStatusCodeException)?.errorResponse as? IdentifyApiCommonErrorResponse)?.let {
                IdentifyApiError(NautilusZonedDateTime(it.date), it.errorMessage, NautilusErrorCode.fromValue(it.errorCode), it.pId)
            }
    }
}
