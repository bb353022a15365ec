/*
 * Holds one OkHttpClient, built when the object is first accessed and shared by every caller, with
 * 40-second connect, read and write timeouts.
 */
package com.lv.imanara.core.base.util

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * HttpClientユーティリティ
 */
object HttpClientUtil {

    /**
     * OkHttpClient
     */
    val okHttpClient: OkHttpClient

    init {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Level NONE keeps the interceptor in the chain but logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }

        okHttpClient = OkHttpClient.Builder()
                .connectTimeout(40L, TimeUnit.SECONDS)
                .readTimeout(40L, TimeUnit.SECONDS)
                .writeTimeout(40L, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build()
    }
}
