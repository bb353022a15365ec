package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CouponApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * An error reported by the coupon API.
 */
data class CouponApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns the error when [error] carries a coupon API error body, else null.
         */
        fun parse(error: Throwable): CouponApiError? {
            if (error !is MaBaasApiInvalidStatusCodeException) return null
            return (error.errorResponse as? CouponApiCommonErrorResponse)?.let {
                CouponApiError(NautilusZonedDateTime(it.date), it.errorMessage, NautilusErrorCode.fromValue(it.errorCode), it.pId)
            }
        }
    }
}
