package com.seldedex.ma2.campaign

import com.seldedex.ma2.campaign.api.CampaignApiCommonErrorResponse
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * An error information from campaign API with data class.
 *
 * @property date
 * @property errorMessage An error message
 * @property errorCode Any error code indicates cause of the error.
 * @property pId
 */
data class NautilusCampaignApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {

        /**
         * Parse the Throwable object which occurs error and extract [NautilusCampaignApiError].
         * @param error A Throwable object occurred API error
         * @return [NautilusCampaignApiError] if [Throwable] object is [MaBaasApiInvalidStatusCodeException]
         */
        fun parse(error: Throwable): NautilusCampaignApiError? {
            // Other throwables carry no campaign error response, so they give null.
            if (error !is MaBaasApiInvalidStatusCodeException) {
                return null
            }

            // The result is also null when the error response is not a
            // CampaignApiCommonErrorResponse.
            return (error.errorResponse as? CampaignApiCommonErrorResponse)?.let {
                NautilusCampaignApiError(
                    date = NautilusZonedDateTime(it.date),
                    errorMessage = it.errorMessage,
                    errorCode = NautilusErrorCode.fromValue(it.errorCode),
                    pId = it.pId
                )
            }
        }
    }
}
