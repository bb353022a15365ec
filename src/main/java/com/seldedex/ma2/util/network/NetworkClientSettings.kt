package com.seldedex.ma2.util.network

/**
 * @param networkTimeoutTime connect/read/write timeout in seconds
 */
data class NetworkClientSettings(val networkTimeoutTime: Int) {
    companion object {
        @JvmStatic
        val default = NetworkClientSettings(60)
    }
}
