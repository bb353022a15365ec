/*
 * Builds one OkHttp client when the object is first accessed, with 40-second connect, read and
 * write timeouts. The logging interceptor's level is NONE, so it writes nothing.
 */
package com.seldedex.glide.util

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object GlideHttpClientUtil {

    /**
     * OkHttpクライアント.<br></br>
     */
    val okHttpClient: OkHttpClient

    init {
        // APIアクセスのログ出力の設定.<br></br>
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // OkHttpClientの初期化.<br></br>
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

}
