/*
 * Declares the Retrofit endpoint that posts a login-log migration request. The stage and version
 * fill the URL path, and the app id and API key are sent as request headers.
 */
package custom.maapi

import custom.maapi.request.MigrateLoginLogRequest
import custom.maapi.response.MigrateLoginLogResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CustomMAApi {

    /**
     * ログイン履歴の移行
     */
    @POST("/api/{stage}/{version}/migrate_login_log")
    suspend fun migrateLoinLog(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: MigrateLoginLogRequest
    ): MigrateLoginLogResponse

}
