/*
 * Turns a failed shop API call into plain error data. parse accepts only a
 * MaBaasApiInvalidStatusCodeException whose error body is a ShopApiCommonErrorResponse, then
 * copies its fields and converts the date and the error code.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.shop.api.ShopApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * An error the shop API answered with.
 */
data class ShopApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val pId: String?
) {
    companion object {
        /** Null when [e] carries no shop API error body (network errors and the like). */
        internal fun parse(e: Throwable): ShopApiError? {
            // Both as? casts feed one elvis, so a different exception type or a different error
            // body type both yield null.
            val response = (e as? MaBaasApiInvalidStatusCodeException)?.errorResponse
                as? ShopApiCommonErrorResponse ?: return null
            return ShopApiError(
                date = NautilusZonedDateTime(response.date),
                errorMessage = response.errorMessage,
                errorCode = NautilusErrorCode.fromValue(response.errorCode),
                errorCodeString = response.errorCode.toString(),
                pId = response.pId
            )
        }
    }
}
