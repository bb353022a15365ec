package com.seldedex.ma2.checkin.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * Holds what each check-in call needs. Failures surface as exceptions, never as a null response.
 */
internal interface CheckInApiClient {

    /**
     * API Key
     */
    val apiKey: String

    /**
     * ME-Automat SDK の開発環境.
     */
    val developmentEnvironment: DevelopmentEnvironment

    /**
     * アプリ情報.
     */
    val appInfo: NautilusAppInfo

    /**
     * チェックイン.
     *
     * @param request リクエストデータ.
     *
     * @return 成功時は [CheckInResponse] を返す.
     * MA から失敗レスポンスを受け取った場合、通信エラーを受け取った場合は例外を throw する.
     */
    suspend fun checkIn(
        request: CheckInRequest
    ): CheckInResponse
}
