package com.seldedex.ma2.util.network

import com.seldedex.ma2.server_time.NautilusServerTime
import com.seldedex.ma2.tools.logging.LogLevel
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Builds the OkHttp clients of every API client. When the setting (system property)
 * [API_SERVER_PROPERTY] holds a base URL, e.g. http://127.0.0.1:8080, each request goes there
 * instead, with its original host as the first path segment:
 * https://api.example/api/prd/1/x?q=1 -> http://127.0.0.1:8080/api.example/api/prd/1/x?q=1.
 */
object NetworkUtil {

    const val API_SERVER_PROPERTY = "ma.api.server"

    private var logLevel: LogLevel = LogLevel.None

    fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    /** Sends the request to the configured server, if any (read on every request). */
    val apiServerInterceptor = Interceptor { chain ->
        val request = chain.request()
        val server = System.getProperty(API_SERVER_PROPERTY)
        if (server.isNullOrBlank()) {
            chain.proceed(request)
        } else {
            val base = server.trimEnd('/').toHttpUrl()
            val original = request.url
            val url = base.newBuilder()
                .addPathSegment(original.host)
                .apply { original.pathSegments.forEach { addPathSegment(it) } }
                .encodedQuery(original.encodedQuery)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    @JvmStatic
    fun okHttpClient(settings: NetworkClientSettings): OkHttpClient {
        val timeout = settings.networkTimeoutTime.toLong()
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(apiServerInterceptor)
            .addInterceptor { chain ->
                chain.proceed(chain.request()).also { NautilusServerTime.update(it.headers.getDate("Date")) }
            }
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = if (logLevel == LogLevel.Debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
            .build()
    }
}
