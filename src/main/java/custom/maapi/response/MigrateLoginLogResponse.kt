/*
 * Success body of the login-log migration call, mapped by Moshi. Both pid and
 * first_coordination_date are nullable, so the JSON may leave them out.
 */
package custom.maapi.response

import com.squareup.moshi.Json

data class MigrateLoginLogResponse(
        @Json(name = "date") override val date: String,
        @Json(name = "pid") override val pId: String?,
        @Json(name = "first_coordination_date") val firstCoordinationDate: String?
) : MABaasApiResponseBase
