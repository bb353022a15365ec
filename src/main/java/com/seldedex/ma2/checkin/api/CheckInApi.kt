package com.seldedex.ma2.checkin.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The path starts with a slash, so it resolves from the host root of the base URL. The app ID
 * travels as the User-Agent header.
 */
internal interface CheckInApi {

    /**
     * チェックイン.
     *
     * @param stage ステージ.
     * @param apiVersion APIバージョン.
     * @param appId App ID.
     * @param apiKey API Key.
     * @param request Retrofit から呼ばれた POST リクエストの body に [CheckInRequest] がシリアライズされる.
     * @return [CheckInResponse]. Retrofit デフォルトでの Call adapter では Retrofit 呼び出しからのレスポンスが 200 以外の場合は
     * HttpException が throw される. 200 の場合の JSON は [CheckInResponse] にデシリアルライズされる.
     */
    @POST("/api/{stage}/{version}/checkin")
    suspend fun checkIn(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CheckInRequest
    ): CheckInResponse
}
