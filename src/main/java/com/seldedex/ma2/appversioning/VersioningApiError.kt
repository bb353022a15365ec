package com.seldedex.ma2.appversioning

import com.seldedex.ma2.appversioning.api.AppSettingApiCommonErrorResponse
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/** An error the version check API answered with. */
data class VersioningApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /** Null unless [error] carries a version check error body. */
        fun parse(error: Throwable): VersioningApiError? =
            ((error as? MaBaasApiInvalidStatusCodeException)?.errorResponse as? AppSettingApiCommonErrorResponse)?.let {
                VersioningApiError(NautilusZonedDateTime(it.date), it.errorMessage, NautilusErrorCode.fromValue(it.errorCode), it.pId)
            }
    }
}
