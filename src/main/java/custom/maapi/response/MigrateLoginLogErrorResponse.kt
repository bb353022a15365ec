/*
 * Error body of the login-log migration call, mapped by Moshi from date, error_code and error_msg.
 * It implements MaBaasApiErrorResponse, not MABaasApiResponseBase, so it has no pId.
 */
package custom.maapi.response

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

data class MigrateLoginLogErrorResponse(
        @Json(name = "date") override val date: String,
        @Json(name = "error_code") override val errorCode: Int,
        @Json(name = "error_msg") override val errorMessage: String
) : MaBaasApiErrorResponse
