/*
 * Hides the migration call behind an interface that exposes the key, environment and user agent an
 * implementation needs to reach the endpoint.
 */
package custom.maapi

import com.seldedex.ma2.core.DevelopmentEnvironment
import custom.maapi.request.MigrateLoginLogRequest
import custom.maapi.response.MigrateLoginLogResponse

interface CustomMAApiClient {
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment
    val userAgent: String

    suspend fun migrateLoginLog(request: MigrateLoginLogRequest): MigrateLoginLogResponse
}
